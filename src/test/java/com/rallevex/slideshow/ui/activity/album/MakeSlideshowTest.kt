/*
 * Drives the program from the main screen to the album in free mode. Preferences mark privacy
 * accepted and guide_one off before launch. A tap on the avatar must first request storage access,
 * and the album opens only after the grant result is delivered to the main activity. The test then
 * checks the album's flags and pick limit, and the per-folder counts it lists once albumItems
 * loads.
 */
package com.rallevex.slideshow.ui.activity.album

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.follow
import com.rallevex.slideshow.idle
import com.rallevex.slideshow.launchProgram
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.waitFor
import mediastore.MediaStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MakeSlideshowTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun end() = closeProgram()

    @Test
    fun makeAsksForStorageThenOpensTheAlbumInFreeMode() {
        val app = RuntimeEnvironment.getApplication()
        // Both flags are written with commit before launchProgram, so the main screen finds them
        // on start.
        app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).putBoolean("guide_one", false).commit()
        MediaStoreStandIn.register()
        val main = launchProgram() as MainActivity

        main.binding.avatarImage.performClick()
        idle()
        // Storage may not be read yet: the program asks first and opens nothing.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(READ_EXTERNAL_STORAGE in request.requestedPermissions)
        // nextStartedActivity pops the queue; at this point no album start may be on it.
        assertNotEquals(AlbumActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The IntArray is all zeros, which is PERMISSION_GRANTED for every requested permission,
        // matching the grant just made on the shadow.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()

        // follow turns the recorded start into the running AlbumActivity. Because the start is
        // popped, the null on the next line shows that nothing else was started.
        val album = (follow(shadowOf(app).nextStartedActivity) as AlbumActivity).viewModel
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(album.outputForTemplate || album.addMedia || album.replaceMedia)
        // 12 is the free-mode pick limit.
        assertEquals(12, album.mediaCount)
        // Observing keeps albumItems active so it loads; waitFor then blocks until the first value
        // arrives.
        album.albumItems.observeForever { }
        waitFor { album.albumItems.value != null }
        // "All" first, then the two folders of the device.
        assertEquals(listOf(4, 2, 2), album.albumItems.value!!.map { it.count })
    }
}
