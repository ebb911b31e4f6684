package com.rallevex.slideshow.ui.activity.album

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.os.Looper
import com.rallevex.slideshow.ui.activity.main.MainActivity
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MakeSlideshowTest {

    @Test
    fun makeOpensTheAlbumInFreeModeOnceStorageMayBeRead() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("slideshow", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy", true).putBoolean("guide_one", false).commit()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        MediaStoreStandIn.register(File("stubs/mediastore/sample"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.binding.avatarImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)

        val album = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get().viewModel
        assertFalse(album.outputForTemplate || album.addMedia || album.replaceMedia)
        assertEquals(12, album.mediaCount)
        album.albumItems.observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (album.albumItems.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // "All" first, then the two folders of the device.
        assertEquals(listOf(4, 2, 2), album.albumItems.value!!.map { it.count })
    }
}
