/*
 * Exercises CropActivity, launched with the extras the editors pass: an input uri, an output file
 * uri, a 9:16 ratio and a fixed frame. One test crops a small JPEG, then decodes only the bounds
 * of the written file to check its type and aspect. The other opens a file that does not exist and
 * checks the failure toast and the disabled confirm button. It then checks that back gives a
 * cancelled result with no output file. Every test runs with SelfSetMatrix in place of
 * Robolectric's Matrix shadow.
 */
package com.rallevex.slideshow.ui.activity.crop

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Looper
import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.follow
import com.rallevex.slideshow.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLegacyMatrix
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CropActivityTest.SelfSetMatrix::class])
class CropActivityTest {

    /** Robolectric's Matrix.set(m) empties a matrix set from itself, as uCrop does; Android keeps it. */
    @Implements(Matrix::class)
    class SelfSetMatrix : ShadowLegacyMatrix() {
        /**
         * The Matrix instance this shadow belongs to, needed for the identity check in set.
         */
        @RealObject
        private lateinit var real: Matrix

        @Implementation
        override fun set(src: Matrix?) {
            // Only a self-assignment is skipped, so m.set(m) leaves m as it was; any other source
            // goes to the legacy shadow.
            if (src !== real) super.set(src)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun end() = closeProgram()

    /** Opens the crop screen as the editors do: a picture, a JPEG file to write, 9:16, fixed frame. */
    private fun open(input: Uri): Pair<CropActivity, File> {
        // This file does not exist beforehand; the back test relies on it still being absent after
        // cancelling.
        val output = File(app.cacheDir, "out.jpeg")
        // ratio travels as a Float: 9 / 16f is 0.5625, because one operand is a Float and the
        // division is done in floating point.
        val activity = follow(Intent(app, CropActivity::class.java)
            .putExtra("input_uri", input).putExtra("output_uri", Uri.fromFile(output))
            .putExtra("ratio", 9 / 16f).putExtra("free_style", false)) as CropActivity
        return activity to output
    }

    @Test
    fun confirmSavesACroppedJpegAndReturnsItsUri() {
        val photo = File(app.cacheDir, "photo.jpg").apply {
            writeBytes(File("stubs/mediastore/sample/Camera/IMG_0002.jpg").readBytes())
        }
        val (activity, output) = open(Uri.fromFile(photo))
        // Waiting on the confirm button is how the test knows the picture has loaded; by then the
        // spinner must be hidden.
        waitFor { activity.binding.confirmButton.isEnabled }
        assertEquals(View.GONE, activity.binding.progressBar.visibility)

        activity.binding.confirmButton.performClick()
        // The save runs after the click; isFinishing turns true once the activity has set its
        // result and finished.
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(output), shadowOf(activity).resultIntent.data)
        // inJustDecodeBounds makes decodeStream fill only the size and mime type, with no bitmap;
        // use closes the stream.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            .also { options -> output.inputStream().use { BitmapFactory.decodeStream(it, null, options) } }
        assertEquals("image/jpeg", size.outMimeType)
        // A piece of the 160x120 picture in the 9:16 frame.
        assertEquals(9 / 16f, size.outWidth / size.outHeight.toFloat(), 0.02f)
        // At most 120, the height of the source picture.
        assertTrue(size.outHeight in 2..120)
    }

    @Test
    fun backCancelsAndAnUnreadablePictureStopsTheSpinner() {
        // A path in the cache dir with no file behind it.
        val (activity, output) = open(Uri.fromFile(File(app.cacheDir, "missing.jpg")))
        // The spinner going away marks the end of the failed load.
        waitFor { activity.binding.progressBar.visibility == View.GONE }
        assertEquals(app.getString(R.string.crop_load_failure), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.binding.confirmButton.isEnabled)

        activity.binding.backImage.performClick()
        // Runs the queued main-thread work, so the result code and finishing state are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertFalse(output.exists())
    }
}
