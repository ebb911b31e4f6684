/*
 * Passes slider values to activity.controller's updateProgress; nothing happens while no
 * controller is stored.
 */
package app.template.edit

import com.rallevex.slideshow.template.edit.TemplateEditActivity

class EditSliderChangeHandler(private val activity: TemplateEditActivity) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        activity.controller?.updateProgress(value)
    }
}
