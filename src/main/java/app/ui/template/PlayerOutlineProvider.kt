/*
 * Gives any view this provider is set on an outline covering its full bounds with rounded corners.
 */
package app.ui.template

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the corners of the preview's player view by 8dp.
 */
class PlayerOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The radius is converted to pixels from display density, so at density 3 it becomes 24px.
        outline.setRoundRect(0, 0, view.width, view.height, view.resources.displayMetrics.density * 8)
    }
}
