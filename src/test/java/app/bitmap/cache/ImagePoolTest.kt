/*
 * Checks that ImagePool honours the EXIF orientation tag when it decodes a file Uri. A 40x20 JPEG
 * tagged rotate-90 must come back 20 pixels wide and 40 tall. Runs under the plain Application
 * class rather than the app's own.
 */
package app.bitmap.cache

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImagePoolTest {
    @Test
    fun decodesAPhotoUprightFromItsExifOrientation() {
        val app = RuntimeEnvironment.getApplication()
        // A landscape 40x20 photo whose camera was turned: EXIF says "rotate 90° to view".
        val file = File(app.cacheDir, "turned.jpg")
        file.outputStream().use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        ExifInterface(file).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            // saveAttributes writes the tag into the file, so ImagePool reads it.
            saveAttributes()
        }

        val bitmap = ImagePool(app).getBitmap(Uri.fromFile(file).toString(), true)!!

        // Width and height are swapped, as a 90° turn requires.
        assertEquals(20, bitmap.width)
        assertEquals(40, bitmap.height)
    }
}
