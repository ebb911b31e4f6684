/*
 * A single runnable test that starts the program once through launchProgram and reports the result
 * on standard output instead of asserting anything. Its texts helper walks the view tree of the
 * screen, and of any dialog still showing, to list what a user would read.
 */
package com.rallevex.slideshow

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import mediastore.MediaStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import resourcecenter.ResourceServer
import java.io.File

/**
 * The program's start under Robolectric, outside the test suite (surefire's default includes take only
 * *Test classes):
 *
 *     mvn test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the local resource server and the MediaStore device stand-in, boots App from the manifest, starts the
 * launcher activity as Android would, follows each activity that the screen on top starts, and prints the
 * screen reached: its activity, its visible texts and those of a dialog over it. With
 * -Drobolectric.graphicsMode=NATIVE, where Robolectric has native graphics (Linux x86_64), it also writes
 * ProgramStart.png. -Dslideshow.consent=true starts as if the privacy dialog had been agreed to before.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {
    @Test
    fun start() {
        // The server and the MediaStore registration must both be in place before App starts,
        // because its start-up work reaches them.
        ResourceServer.start()
        MediaStoreStandIn.register()
        val app = RuntimeEnvironment.getApplication()
        // Only the exact string "true" counts; any other value, or no property at all, leaves
        // consent unset, so the privacy dialog shows.
        if (System.getProperty("slideshow.consent") == "true") {
            // Mode 0 is Context.MODE_PRIVATE.
            app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).commit()
        }
        val path = mutableListOf<String>()
        val activity = launchProgram(path)
        println("Started: " + path.joinToString(" -> "))
        println("Screen reached: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  $it") }
        // A dialog that was dismissed is ignored.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.window?.decorView?.let { decor ->
            println("Dialog:")
            texts(decor).forEach { println("  $it") }
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val root = activity.window.decorView
            // createBitmap throws if the decor view has not been laid out to a non-zero size.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).also { canvas ->
                root.draw(canvas)
                // The dialog's decor view is drawn at the canvas origin over the screen; it is not
                // placed where the window would put it.
                dialog?.window?.decorView?.draw(canvas)
            }
            // A relative path, so the file lands in the working directory of the test run.
            File("ProgramStart.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + File("ProgramStart.png").absolutePath)
        }
    }

    /**
     * Hidden views and their subtrees add nothing, blank texts are dropped, and the results come
     * in depth-first order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
