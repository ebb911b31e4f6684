/*
 * Robolectric tests that drive the slideshow program from launch through the template home, the
 * preview, using a template and the template editor, checking results through started intents,
 * shadows, view models and the project store. start() runs before each test: it registers
 * MediaStoreStandIn, stores the privacy preference as true and points every media file descriptor
 * at one shared audio track. close() runs after each test: it calls closeProgram and then resets
 * DataSource. The helpers build on each other: preview() launches the main screen and follows a
 * card click, and editor() goes from that preview through the permission request and the album,
 * picking two photos, to an editor that has received a surface.
 */
package com.rallevex.slideshow.template

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.cache.RecorderTest
import app.template.loader.TemplateListFragment
import app.touch.guide.GuideOverlayView
import app.ui.template.TemplateAdapter
import com.google.android.material.tabs.TabLayout
import com.rallevex.slideshow.R
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.follow
import com.rallevex.slideshow.idle
import com.rallevex.slideshow.launchProgram
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.CustomTemplate
import com.rallevex.slideshow.model.CustomTemplateOverlay
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.template.edit.TemplateEditActivity
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.crop.CropActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.fragment.album.MediaFragment
import com.rallevex.slideshow.ui.fragment.template.TemplateFragment
import com.rallevex.slideshow.waitFor
import mediastore.MediaStoreStandIn
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import kotlin.concurrent.thread

/** Jobs J5–J8: template home, preview, use a template, template editor; each from the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecorderTest.SurfaceCodec::class])
class TemplateTest {
    /**
     * A getter, so each access reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        MediaStoreStandIn.register()
        // commit writes synchronously, so the flag is stored before any test launches the program
        // and reads it.
        app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).commit()
        // The host's extractor reads no file and can't seek back: the templates' videos get 10 s of audio.
        DataSource.setFileDescriptorTransform { _, _ -> "asset" }
        // KEY_DURATION is in microseconds, so 4_000_000 is 4 s. Because the transform above maps
        // every file descriptor to "asset", every extractor opened in these tests resolves to this
        // one track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("asset"),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1).apply { setLong(MediaFormat.KEY_DURATION, 4_000_000L) },
            ByteArray(160000))
    }

    /**
     * Resetting DataSource drops the transform and track registered in start, so they don't leak
     * past this test.
     */
    @After
    fun close() = closeProgram().also { DataSource.reset() }

    /**
     * Depth-first, parent before children. For example, a fragment with one child that itself has
     * one child yields three entries.
     */
    private fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }

    /**
     * Searches fragments at any depth. The view != null filter keeps requireView from throwing on
     * a matching list whose view isn't created, and first throws if no genre matches.
     */
    private fun MainActivity.grid(genre: Int): RecyclerView = supportFragmentManager.fragments.flatMap { it.tree() }
        .filterIsInstance<TemplateListFragment>().first { it.genreIndex == genre && it.view != null }
        .requireView().findViewById(R.id.recycler)

    /**
     * Takes only the first adapter of the ConcatAdapter, the TemplateAdapter, and returns the ids
     * of its current list.
     */
    private fun RecyclerView.cards() = ((adapter as ConcatAdapter).adapters[0] as TemplateAdapter).currentList.map { it.id }

    /**
     * Forces a 1080×1920 layout on every poll so the RecyclerView binds holders. Once the holder
     * for the position exists, it is looked up again to return its item view.
     */
    private fun RecyclerView.row(position: Int) =
        waitFor { layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(position) != null }
            .let { findViewHolderForAdapterPosition(position)!!.itemView }

    /** The preview of the recommended genre's [position]th card, from the home tab. */
    private fun preview(position: Int): TemplatePreviewActivity {
        // The recommended genre is index 0 of the home grid.
        val main = launchProgram() as MainActivity
        main.grid(0).row(position).performClick()
        // follow turns the intent the card click started into the running preview activity.
        return follow(shadowOf(main).nextStartedActivity) as TemplatePreviewActivity
    }

    /** Uses the second recommended template (two clips) with the first two photos. */
    private fun editor(): TemplateEditActivity {
        // Card 1 of genre 0 is "105", per the home test's card ids.
        val preview = preview(1)
        preview.binding.applyButton.performClick()
        idle()
        // The request must ask for WRITE before READ. The assertion compares ordered lists.
        val request = shadowOf(preview).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The popped intent is discarded so that the next nextStartedActivity is the album.
        shadowOf(preview).nextStartedActivity // the permission screen
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray(2) is two zeros, which is PERMISSION_GRANTED for each of the two requested
        // permissions.
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2))
        // The album start arrives later, so it is polled rather than read right after the result.
        waitFor { shadowOf(preview).peekNextStartedActivity() != null }
        val album = follow(shadowOf(preview).nextStartedActivity) as AlbumActivity
        // Two grants, one album.
        assertNull(shadowOf(preview).nextStartedActivity)
        // Waits for all four photos and for the photo page, not the folder list, to be current.
        waitFor { album.viewModel.images.value?.size == 4 && album.page is MediaFragment }
        val grid = album.page as MediaFragment
        grid.binding.photoList.row(0).performClick()
        idle()
        // With one of the template's two slots filled, the next button stays disabled.
        assertFalse(grid.binding.rightIcon.isEnabled)
        grid.binding.photoList.row(1).performClick()
        idle()
        // The second pick enables the button. Clicking it leaves the album for the editor.
        grid.binding.rightIcon.performClick()
        waitFor { shadowOf(album).peekNextStartedActivity() != null }
        val editor = follow(shadowOf(album).nextStartedActivity) as TemplateEditActivity
        // The surface arrives, as on a device.
        val fake = shadowOf(editor.binding.surfaceView).fakeSurfaceHolder
        // Delegates everything to Robolectric's fake holder except getSurface, which returns a
        // real Surface built on a new SurfaceTexture.
        val holder = object : SurfaceHolder by fake { override fun getSurface() = Surface(SurfaceTexture(0)) }
        // Every registered callback gets format 1 at 720×1280.
        fake.callbacks.forEach { it.surfaceChanged(holder, 1, 720, 1280) }
        idle()
        return editor
    }

    /** The store's project names (Room: off the main thread). */
    private fun TemplateEditActivity.names(draft: Boolean) =
        mutableListOf<String>().also { thread { it += viewModel.repository.dao.listNames(draft) }.join() }

    /**
     * The last child of the primary navigation fragment, so whichever album page is showing. The
     * !! throws if no primary navigation fragment is set.
     */
    private val AlbumActivity.page get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    @Test
    fun homeListsTheGenresCardsAndOpensThePreviewAtTheCard() {
        // Relies on start() having stored the privacy flag, and on the "guide_two" preference
        // being unset.
        val main = launchProgram() as MainActivity
        // Closing the first-run guide puts the coach mark on the first card, once.
        val now = SystemClock.uptimeMillis()
        main.window.decorView.findViewWithTag<GuideOverlayView>("guide")
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
        // Closing the guide stores false under "guide_two"; the default of true would show that
        // nothing was written.
        assertFalse(app.getSharedPreferences("slideshow", 0).getBoolean("guide_two", true))
        // Genre 0 lists cards "104" then "105", in that order.
        assertEquals(listOf("104", "105"), main.grid(0).cards())
        val tabs = main.supportFragmentManager.fragments.flatMap { it.tree() }.filterIsInstance<TemplateFragment>().single()
            .requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Selecting tab 1 is what makes genre 1's list fragment get a view, so grid(1) can find
        // it.
        tabs.getTabAt(1)!!.select()
        idle()
        assertEquals(listOf("204"), main.grid(1).cards())
        main.grid(1).row(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TemplatePreviewActivity::class.java.name, intent.component!!.className)
        // Both extras default to -1, so a missing extra fails the pair comparison. Here they are
        // genre 1 and position 0.
        assertEquals(1 to 0, intent.getIntExtra("genre", -1) to intent.getIntExtra("pos", -1))
    }

    @Test
    fun previewPlaysThePagesVideoTogglesOnTapAndGoesBack() {
        val preview = preview(1)
        // The pager opens at the tapped card's position.
        assertEquals(1, preview.binding.pager.currentItem)
        // A template's config, with an overlay, reads back as it was written.
        val adapter = preview.viewModel.moshi.adapter(CustomTemplate::class.java)
        val config = adapter.fromJson(app.assets.open("template/105/config.json").bufferedReader().readText())!!
            .copy(overlays = listOf(CustomTemplateOverlay("frame.png", "0-4")))
        // JSON write then read must reproduce an equal data class, overlays included.
        assertEquals(config, adapter.fromJson(adapter.toJson(config)))
        // toString on a null uri gives "null", so the comparisons below fail rather than throw.
        fun video() = preview.player.currentMediaItem?.playbackProperties?.uri.toString()
        waitFor { preview.player.currentMediaItem != null }
        assertEquals("file:///android_asset/template/105/105.mp4", video())
        assertTrue(preview.player.playWhenReady)
        // ViewPager2's first child is its internal RecyclerView, whose rows are the pages.
        val pager = preview.binding.pager.getChildAt(0) as RecyclerView
        // Taps on the page toggle playWhenReady: the first pauses, the second resumes.
        pager.row(1).performClick()
        assertFalse(preview.player.playWhenReady)
        pager.row(1).performClick()
        assertTrue(preview.player.playWhenReady)
        preview.binding.pager.currentItem = 0
        // Moving to page 0 switches the player to card 104's video.
        waitFor { video() == "file:///android_asset/template/104/104.mp4" }
        // leftImage is the back control, and it finishes the preview.
        preview.binding.leftImage.performClick()
        idle()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun usingATemplateFillsItsSlotsAndOpensTheEditorWithThePhotos() {
        val editor = editor()
        val media = editor.viewModel.media
        assertTrue(media.useTemplate)
        // The two picked photos, media ids 1 and 2, fill the slots in pick order.
        assertEquals(listOf(1, 2).map { "content://media/external/images/media/$it" }, media.clipModels.map { it.imageModel.sourceUrl })
        // As the template's config sets them: two 2 s clips, one transition, its video's sound from 0 to 4 s.
        assertEquals(listOf(2000L, 2000L), media.clipModels.map { it.durationMs })
        assertEquals(1, media.transitionModels.size)
        // startUs and endUs are in microseconds: 0 to 4 s.
        assertEquals(0L to 4_000_000L, media.audioModel!!.run { startUs to endUs })
        // The editor's clip list shows one item per slot.
        waitFor { editor.binding.recyclerView.adapter!!.itemCount == 2 }
    }

    @Test
    fun editorReplacesCropsAndExportsToTheMyTab() {
        val editor = editor()
        val vm = editor.viewModel
        // rightButton opens the album in replace mode for the current clip.
        editor.binding.rightButton.performClick()
        idle()
        val album = shadowOf(editor).nextStartedActivity
        assertTrue(album.getBooleanExtra("replace", false))
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, Intent().putExtra("image", ImageModel("content://x")))
        // A replace result sets croppedUrl of clip 0, not its sourceUrl.
        assertEquals("content://x", vm.media.clipModels[0].imageModel.croppedUrl)
        editor.binding.leftButton.performClick()
        idle()
        // leftButton opens the crop screen for the current clip.
        val crop = shadowOf(editor).nextStartedActivity
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        // 9/16f is compared exactly as a float.
        assertEquals(9 / 16f, crop.getFloatExtra("ratio", 0f))
        // A crop result is read from the intent's data and also lands in clip 0's croppedUrl.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///cropped.jpeg")))
        assertEquals("file:///cropped.jpeg", vm.media.clipModels[0].imageModel.croppedUrl)

        // The slider seeks: position and time text follow.
        assertEquals("00:04", editor.binding.subtitleView.text.toString())
        editor.binding.slider.apply {
            // The width is 1000 px, so x = 500 sits at half the slider. Half of 4000 ms is 2000
            // ms, which shows as "00:02".
            layout(0, 0, 1000, 100)
            val t = SystemClock.uptimeMillis()
            // Held at the middle.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE).forEach { dispatchTouchEvent(MotionEvent.obtain(t, t, it, 500f, 50f, 0)) }
        }
        // The title shows the sought position while the subtitle keeps the total.
        waitFor { editor.binding.titleView.text.toString() == "00:02" }
        assertEquals(2000L, vm.positionMs.value)

        // centerButton exports, then starts MainActivity with "my" set.
        editor.binding.centerButton.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("my", false))
        // The export is stored as a non-draft project named "SlideShow01".
        waitFor { editor.names(false) == listOf("SlideShow01") }
    }

    @Test
    fun backWithoutAChangeLeavesWithoutAsking() {
        // An editor opened straight from an intent with one clip, so no edit has been made.
        val media = MediaModel(clipModels = listOf(ClipModel(ImageModel("content://x"))))
        val editor = follow(Intent(app, TemplateEditActivity::class.java).putExtra("media", media)) as TemplateEditActivity
        editor.onBackPressed()
        assertTrue(editor.isFinishing)
        // No dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun backWithChangesOffersToSaveADraft() {
        val editor = editor()
        // Replacing clip 0's picture counts as a change.
        editor.binding.rightButton.performClick()
        idle()
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("image", ImageModel("content://x")))
        editor.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // MainActivity is started with "draft" set.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("draft", false))
        // The draft store holds exactly one name, "Draft01".
        assertEquals(listOf("Draft01"), editor.names(true))
    }
}
