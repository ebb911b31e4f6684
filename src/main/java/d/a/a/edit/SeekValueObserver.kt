/*
 * Writes each observed fraction into the seek view and redraws it; a null value fails at !!.
 */
package d.a.a.edit

import androidx.lifecycle.Observer
import com.rallevex.slideshow.edit.EditActivity

class SeekValueObserver<T>(val activity: EditActivity): Observer<Float> {
    override fun onChanged(p1: Float?) {
        activity.binding.seekView.apply {
            widthFraction = p1!!
            invalidate()
        }
    }
}
