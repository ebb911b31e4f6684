package app.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.MusicItemBinding
import app.oss.OssClient
import app.slideshow.ui.music.picker.MusicListFragment
import app.ui.musicselect.MusicSelectionAdapter
import app.ui.musicselect.MusicViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.material.tabs.TabLayout
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.music.MusicActivity
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.MusicGenre
import com.rallevex.slideshow.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resourcecenter.ResourceServer
import mediastore.MediaStoreStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicPickerTest {

    private lateinit var server: ResourceServer

    @Before
    fun startServer() {
        // Each test gets a fresh server; only the failure test stops its own.
        server = ResourceServer.start()
        // AndroidViewModelFactory keeps the first test's Application in a static field; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun open(genre: Int): Pair<MusicActivity, MusicListFragment> {
        // setup drives the activity through create, start and resume; the genre extra chooses the
        // initial page.
        val activity = Robolectric.buildActivity(MusicActivity::class.java,
            Intent().putExtra("genre", genre)).setup().get()
        lateinit var page: MusicListFragment
        // The page is found by the tag "f" plus the genre, and counts as ready once row 0 has a
        // bound view holder.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("f$genre") as MusicListFragment?)
            ?.takeIf { it.binding.list.findViewHolderForAdapterPosition(0) != null }?.also { page = it } != null }
        return activity to page
    }

    /**
     * Row 0 must already be laid out; the cast fails for an unbound position.
     */
    private fun MusicListFragment.row(position: Int) =
        binding.list.findViewHolderForAdapterPosition(position) as MusicViewHolder

    private fun MusicListFragment.item(position: Int) =
        (binding.list.adapter as MusicSelectionAdapter).getItem(position)

    @Test
    fun localTabListsTheDeviceTracksAndTapTogglesTheRepeatingPreview() {
        MediaStoreStandIn.register()
        val (activity, page) = open(MusicGenre.GENRE_LOCAL)
        // The picker shows twelve genre tabs.
        assertEquals(12, activity.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        assertEquals(listOf("Evening Breeze", "Morning Walk"), (0..1).map { page.item(it).musicName })

        // The first tap starts the track on repeat from its local path.
        page.row(0).itemView.performClick()
        val player = page.viewModel.player
        assertTrue(player.playWhenReady)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertEquals(page.item(0).localPath, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The view model's list, which the page is listed from again, marks the chosen track.
        val listed = { page.viewModel.run { musicList[indexOfMusic(page.item(0), musicList)].playing } }
        // Waits until both the adapter item and the view model's list mark the track as playing
        // and row 0 is bound again.
        waitFor { page.item(0).playing && listed() && page.binding.list.findViewHolderForAdapterPosition(0) != null }
        // A second tap on the same row pauses playback and clears the mark.
        page.row(0).itemView.performClick()
        assertFalse(player.playWhenReady)
        waitFor { !listed() }
    }

    @Test
    fun tapDownloadsOnceThenPlaysAndDoneReturnsTheTrack() {
        val (activity, page) = open(MusicGenre.GENRE_CHILD)
        // The storage client must be initialised before the download can reach the server.
        runBlocking { OssClient.initClient(activity.application) }
        val key = "SlideMaker/music/child/little_star.wav"
        // Counts the requests served so far, so only this test's requests are compared.
        val served = server.served.size

        val row = page.row(0).itemView
        row.performClick()
        // The second tap comes before the download finishes; it must not start another one.
        row.performClick()
        val prefs = activity.getSharedPreferences("slideshow", Context.MODE_PRIVATE)
        // Ready means the item is playable, the SharedPreferences flag under the track's name is
        // set and the player is playing.
        waitFor { page.item(0).playable && prefs.getBoolean("Little Star", false) && page.viewModel.player.playWhenReady }

        // Exactly one request for the track's key reached the server.
        assertEquals(listOf(key), server.served.drop(served))
        // The local file name is the track name followed directly by the extension; its bytes must
        // equal the served file's.
        val file = File(page.viewModel.musicDirPath + "Little Star" + "wav")
        assertArrayEquals(File(server.root, key).readBytes(), file.readBytes())
        val player = page.viewModel.player
        assertTrue(player.playWhenReady)
        assertEquals(file.path, player.currentMediaItem!!.playbackProperties!!.uri.toString())

        // The row's button ends the picker with RESULT_OK and the downloaded track in the "music"
        // extra.
        DataBindingUtil.findBinding<MusicItemBinding>(page.row(0).itemView)!!.button.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(file.path, shadowOf(activity).resultIntent.getParcelableExtra<Music>("music")!!.localPath)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedDownloadShowsTheToast() {
        // With the server stopped, the first tap's download fails and the page shows the
        // download-error toast.
        server.stop()
        val (activity, page) = open(MusicGenre.GENRE_CHILD)
        page.row(0).itemView.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_message_download_music), ShadowToast.getTextOfLatestToast())
    }
}
