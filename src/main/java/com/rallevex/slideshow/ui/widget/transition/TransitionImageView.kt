/*
 * Shows an OpenGL ES 3 surface that plays a transition between two bitmaps through
 * TransitionRenderer. The surface is paused at creation and resumes only after setupTransition has
 * given the renderer its bitmaps and transition.
 */
package com.rallevex.slideshow.ui.widget.transition

import android.content.Context
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.widget.FrameLayout
import app.render.transition.ColorTransition
import app.render.transition.MixTransition
import app.render.transition.SlideTransition
import app.render.transition.TransitionRenderer
import com.rallevex.slideshow.model.TransitionItem

class TransitionImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val renderer = TransitionRenderer()
    val glView = GLSurfaceView(context).also { glView ->
        glView.setEGLContextClientVersion(3)
        glView.setRenderer(renderer)
        glView.onPause()
        addView(glView)
    }

    fun setupTransition(transitionItem: TransitionItem) {
        // Type codes 1 to 4 select mix, black color, white color and slide transitions; any other
        // code throws.
        val t = when (transitionItem.type) {
            1 -> MixTransition()
            2 -> ColorTransition(Color.BLACK)
            3 -> ColorTransition(Color.WHITE)
            4 -> SlideTransition()
            else -> throw IllegalArgumentException("illegal transition type")
        }

        glView.onPause()

        // Both bitmaps must be set; a null throws after the pause above and leaves the surface
        // paused.
        val from = transitionItem.fromBitmap!!
        val to = transitionItem.toBitmap!!

        // Cleared while the surface is paused, so the renderer treats the new bitmaps as not yet
        // loaded.
        renderer.texturesLoaded = false
        renderer.fromBitmap = from
        renderer.toBitmap = to
        renderer.transition = t
        glView.onResume()
    }
}
