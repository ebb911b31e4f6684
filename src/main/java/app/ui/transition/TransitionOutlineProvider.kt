/*
 * Gives a view a rounded-rectangle outline over its full size with a 10dp corner radius. With no
 * view or no context, the size or radius falls back to 0.
 */
package app.ui.transition

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class TransitionOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setRoundRect(
            0, 0,
            view?.width ?: 0,
            view?.height ?: 0,
            // 10dp corner radius, rounded to the nearest pixel
            view?.context?.let { it.resources.displayMetrics.density * 10 + 0.5f } ?: 0f
        )
    }
}
