/*
 * Robolectric tests of AlbumActivity: picking photos across folders to start the editor, and the
 * add and replace modes that return a result instead. open() starts the album directly with given
 * extras. openFolder() clicks the title, picks the named folder from the folder list and waits for
 * a new image list. grid() waits until the photo page shows the view model's images with the
 * requested row bound. tap() clicks positions and returns the uris. The tests assert on
 * selectedMedias, icon states and the intent or result that leaves the album.
 */
package com.rallevex.slideshow.ui.activity.album

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import app.ui.album.AlbumAdapter
import app.ui.media.MediaAdapter
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.rallevex.slideshow.R
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.follow
import com.rallevex.slideshow.launchProgram
import com.rallevex.slideshow.waitFor
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.fragment.album.AlbumFragment
import com.rallevex.slideshow.ui.fragment.album.MediaFragment
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun photos() {
        MediaStoreStandIn.register()
    }

    @After
    fun end() = closeProgram()

    /** The album as the editor opens it, with [intent]'s extras. */
    private fun open(intent: Intent): AlbumActivity = follow(intent.setClass(app, AlbumActivity::class.java)) as AlbumActivity

    /**
     * The last child of the primary navigation fragment, so the page currently shown.
     */
    private val AlbumActivity.page get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /** The photo grid, once it shows [count] photos. */
    private fun AlbumActivity.grid(count: Int): MediaFragment {
        // The grid holds the view model's photos, not those of the folder shown before.
        waitFor { (page as? MediaFragment)?.run {
            ((binding.photoList.adapter as ConcatAdapter).adapters[0] as MediaAdapter).currentList == viewModel.images.value &&
                binding.photoList.findViewHolderForAdapterPosition(count - 1) != null } == true }
        return page as MediaFragment
    }

    /**
     * Idles the main looper after each click so that each selection is applied before the next
     * one. Returns the uris in tap order.
     */
    private fun MediaFragment.tap(vararg positions: Int) = positions.map { position ->
        binding.photoList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.images.value!![position].uri
    }

    private fun AlbumActivity.openFolder(name: String) {
        binding.titleText.performClick()
        // Waits until the folder list has items, since it fills asynchronously.
        waitFor { ((page as? AlbumFragment)?.binding?.listView?.adapter?.itemCount ?: 0) > 0 }
        val list = (page as AlbumFragment).binding.listView
        // indexOfFirst gives -1 for an unknown name. No holder is found for it, and the !! then
        // throws.
        val position = (list.adapter as AlbumAdapter).currentList.indexOfFirst { it.name == name }
        val shown = viewModel.images.value
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // An identity check, so any newly published list counts, even one equal in content.
        waitFor { viewModel.images.value !== shown }
    }

    @Test
    fun threePhotosFromTwoFoldersAreImportedAndTheEditorOpensOnce() {
        // The privacy flag is stored as true and "guide_one" as false before launch.
        app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).putBoolean("guide_one", false).commit()
        // Granted in advance, so opening the album raises no permission request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val main = launchProgram() as MainActivity
        main.binding.avatarImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = follow(shadowOf(app).nextStartedActivity) as AlbumActivity
        activity.openFolder("Camera")
        // Photos 0 and 1 of Camera, then photo 1 of Screenshots, in that order.
        val picked = activity.grid(2).tap(0, 1).toMutableList()
        activity.openFolder("Screenshots")
        var grid = activity.grid(2)
        picked += grid.tap(1)
        // The picks of the other folder are kept: three in the strip, in order.
        val strip = grid.binding.albumList
        waitFor { strip.findViewHolderForAdapterPosition(2) != null }
        assertEquals(picked, activity.viewModel.selectedMedias.value!!.map { it.uri })
        // The title counts the picks across folders, here 3.
        assertEquals(app.getString(R.string.text_selected_num, 3), grid.binding.title.text)

        // Remove the first from the strip, then clear all (offered from three picks on).
        strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        waitFor { strip.adapter!!.itemCount == 2 }
        assertEquals(picked.drop(1), activity.viewModel.selectedMedias.value!!.map { it.uri })
        // With two picks, the clear-all icon is hidden. A third pick shows it.
        assertEquals(View.GONE, grid.binding.leftIcon.visibility)
        grid.tap(0)
        assertEquals(View.VISIBLE, grid.binding.leftIcon.visibility)
        grid.binding.leftIcon.performClick()
        // Clearing empties the selection and also clears every selected mark in the grid.
        waitFor { activity.viewModel.selectedMedias.value!!.isEmpty() && !grid.viewModel.images.value!!.any { it.selected } }

        // One photo is not enough; the three again are.
        activity.openFolder("Camera")
        grid = activity.grid(2)
        grid.tap(0)
        // One pick leaves the next icon disabled. Three picks enable it.
        assertFalse(grid.binding.rightIcon.isEnabled)
        grid.tap(1)
        activity.openFolder("Screenshots")
        grid = activity.grid(2)
        grid.tap(1)
        assertTrue(grid.binding.rightIcon.isEnabled)
        grid.binding.rightIcon.performClick()

        var editor: Intent? = null
        // Captured inside the lambda because nextStartedActivity removes the intent it returns.
        waitFor { shadowOf(app).nextStartedActivity?.also { editor = it } != null }
        assertEquals(EditActivity::class.java.name, editor!!.component!!.className)
        val media = editor!!.getParcelableExtra<MediaModel>("media")!!
        assertEquals(picked, media.clipModels.map { it.imageModel.sourceUrl })
        // Three clips get two transitions.
        assertEquals(2, media.transitionModels.size)
        // The import dialog's indicator has reached 100.
        assertEquals(100, activity.dialog!!.requireView().findViewById<LinearProgressIndicator>(R.id.indicator).progress)
        waitFor { activity.isFinishing }
        shadowOf(Looper.getMainLooper()).idle()
        // After the activity finishes, no second start is queued, so the editor opened only once.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun addReturnsThePicksAndReplaceReturnsOnePicture() {
        // In add mode, mediaCount is 2 here.
        val add = open(Intent().putExtra("add", true).putExtra("mediaCount", 2))
        val picked = add.grid(4).tap(0, 1, 2)
        add.grid(4).binding.rightIcon.performClick()
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The picks come back as a MediaModel under "media".
        val media = shadowOf(add).resultIntent.getParcelableExtra<MediaModel>("media")!!
        // The third tap was over the count the editor still had room for.
        assertEquals(picked.take(2), media.clipModels.map { it.imageModel.sourceUrl })

        val replace = open(Intent().putExtra("replace", true))
        // In replace mode, one tap finishes the album at once.
        val uri = replace.grid(4).tap(3).single()
        assertTrue(replace.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(replace).resultCode)
        // The result carries ImageModel(uri) under "image", compared by equality.
        assertEquals(ImageModel(uri), shadowOf(replace).resultIntent.getParcelableExtra<ImageModel>("image"))
    }
}
