/*
 * Checks the album view model's picking rules against photos copied into the cache dir and
 * registered with MediaStoreStandIn. Each test builds a view model through album, taps photos one
 * at a time through tap, and reads the result as (uri, badge) pairs through picks. tap waits for
 * the grid list to change after each tap, so no tap races the one before it. The free-pick test
 * goes one past the limit and then removes the first pick. The template test passes a three-clip
 * MediaModel under the "media" extra and checks how slots fill and how filled ones are counted.
 */
package com.rallevex.slideshow.ui.activity.album

import androidx.lifecycle.SavedStateHandle
import app.bitmap.cache.ImagePool
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.waitFor
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The picking rules of the album: how many photos a free pick takes, and how a template's slots fill. */
@RunWith(RobolectricTestRunner::class)
class AlbumSelectionTest {

    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The album's view model over [count] photos in the device stand-in, launched with [extras]. */
    private fun album(count: Int, vararg extras: Pair<String, Any>): AlbumViewModel {
        // The photos go in DCIM/Camera, and it is the parent of this folder that is registered
        // below.
        val folder = File(app.cacheDir, "DCIM/Camera").apply { mkdirs() }
        // Every copy comes from the same sample picture, named IMG_0 up to IMG_{count-1}; copyTo
        // without overwrite throws if a target already exists.
        repeat(count) { File("stubs/mediastore/sample/Camera/IMG_0001.jpg").copyTo(File(folder, "IMG_$it.jpg")) }
        MediaStoreStandIn.register(folder.parentFile!!)
        // The extras seed the SavedStateHandle the view model reads, e.g. "media" to a template.
        // images is observed forever so the LiveData is active and loads.
        return AlbumViewModel(app, ImagePool(app), SavedStateHandle(mapOf(*extras))).also { viewModel ->
            viewModel.images.observeForever { }
            // Returns once exactly count photos are listed, so callers can index into the list.
            waitFor { viewModel.images.value?.size == count }
        }
    }

    /** Taps [item] as a user does: the next tap comes after the grid has shown this one. */
    private fun AlbumViewModel.tap(item: MediaItem) {
        // Keeps the reference to the current list, for the identity check below.
        val shown = images.value
        toggleSelection(item)
        // The check is !== rather than !=, so a newly posted list counts even when its content is
        // equal.
        waitFor { images.value !== shown }
    }

    /**
     * Each selection as its uri and 1-based badge number; throws if selectedMedias has no value
     * yet.
     */
    private val AlbumViewModel.picks get() = selectedMedias.value!!.map { it.uri to it.selectedIndex }

    @Test
    fun aFreePickStopsAtTwelveAndRenumbersOnRemoval() {
        // Thirteen photos, one past twelve, so the last tap must be refused.
        val viewModel = album(13)
        val photos = viewModel.images.value!!
        photos.forEach { viewModel.tap(it) }
        assertEquals(photos.take(12).mapIndexed { i, it -> it.uri to i + 1 }, viewModel.picks)

        // Removing photo 0 shifts every later badge down by one: photo 1 goes from 2 to 1, and
        // photo 11 goes from 12 to 11.
        viewModel.tap(photos[0])
        assertEquals(photos.subList(1, 12).mapIndexed { i, it -> it.uri to i + 1 }, viewModel.picks)
        // The grid shows the new badges too.
        assertEquals(1, viewModel.images.value!![1].selectedIndex)
        assertEquals(listOf(false, true, true), viewModel.images.value!!.take(3).map(MediaItem::selected))
    }

    @Test
    fun aTemplateFillsItsSlotsInPlaceAndCountsOnlyFilledOnes() {
        // Three template clips give three slots, hence a mediaCount of 3.
        val template = MediaModel(clipModels = List(3) { ClipModel(ImageModel("file:///android_asset/t$it.jpg")) })
        val viewModel = album(4, "media" to template)
        val photos = viewModel.images.value!!
        assertEquals(3, viewModel.mediaCount)
        // Slots after each tap: [0,_,_], [0,1,_], [0,1,2], [0,_,2], [0,3,2], then unchanged.
        listOf(0, 1, 2, 1, 3, 1).forEach { viewModel.tap(photos[it]) }
        // The freed second slot took the fourth photo; the last tap found no empty slot.
        assertEquals(listOf(photos[0].uri to 1, photos[3].uri to 2, photos[2].uri to 3), viewModel.picks)

        // Unselecting photo 2 clears the third slot in place rather than removing it, so three
        // entries remain while selectedCount counts only the two filled ones.
        viewModel.tap(photos[2])
        assertEquals(2, viewModel.selectedCount.value)
        assertEquals(listOf(photos[0].uri, photos[3].uri, ""), viewModel.picks.map { it.first })
    }
}
