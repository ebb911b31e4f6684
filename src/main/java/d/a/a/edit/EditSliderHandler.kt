/*
 * Passes a progress value to the stored export dialog, if there is one.
 */
package d.a.a.edit

import com.rallevex.slideshow.edit.EditActivity

class EditSliderHandler(val activity: EditActivity): Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        activity.tab?.updateProgress(p1)
    }
}
