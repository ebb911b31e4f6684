/*
 * Switches the activity window to SOFT_INPUT_ADJUST_PAN when the runnable runs.
 */
package d.a.a.edit

import android.view.WindowManager
import com.rallevex.slideshow.edit.EditActivity

class SoftInputModeSetter(val activity: EditActivity) : Runnable {
    override fun run() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

}
