/*
 * Shows the first-run guide once the observed flag turns true, and marks the guide as seen before
 * showing it.
 */
package app.ui.main.base

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import com.rallevex.slideshow.ui.activity.main.MainActivity

class GuideObserver(val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(guideFisrt: Boolean) {
        if (guideFisrt) {
            // This is the same file and key that MainViewModel gives guidePreference, with a
            // default of true. Writing false turns the flag off for later reads.
            activity.getSharedPreferences(
                "slideshow",
                Context.MODE_PRIVATE
            ).edit {
                putBoolean(
                    "guide_one",
                    false
                )
            }
            // Posting defers building the overlay until the layout has run.
            activity.binding.rootLayout.post(
                `GuideOverlayRunnable`(this)
            )
        }
    }
}
