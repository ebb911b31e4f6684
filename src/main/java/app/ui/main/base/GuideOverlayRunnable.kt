/*
 * Highlights the avatar in a guide overlay. It measures the avatar's visible bounds, shifts them
 * by the stable top inset, and adds the overlay to the window's decor view. When the guide
 * callback fires, it records the next guide step in preferences.
 */
package app.ui.main.base

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.content.edit
import app.touch.guide.GuideOverlayView
import app.touch.guide.HighlightArea

class GuideOverlayRunnable(val owner: GuideObserver) : Runnable {
    override fun run() {
        val rect = Rect()
        owner.activity.run {
            binding.avatarImage.getGlobalVisibleRect(rect)
            // shift the highlighted area by the top window inset
            rect.top = rect.top + window.decorView.rootWindowInsets.stableInsetTop
            // Both edges move by the same inset, so the height is kept. For example, top 100 and
            // bottom 160 with a 24 inset become 124 and 184.
            rect.bottom = rect.bottom + window.decorView.rootWindowInsets.stableInsetTop
            val guide = GuideOverlayView(owner.activity)
            guide.showHighlight(
                HighlightArea(rect, 0, true), true
            )
            guide.setGuildeCallback {
                getSharedPreferences("slideshow", Context.MODE_PRIVATE).edit {
                    putBoolean(
                        "guide_two",
                        true
                    )
                }
            }
            `guide`.tag = "guide"
            (window.decorView as ViewGroup).addView(guide)
        }
    }
}
