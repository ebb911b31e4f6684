/*
 * Copies each observed Float straight into the edit screen's slider, keeping the two in step.
 */
package app.template.edit

import androidx.lifecycle.Observer
import com.rallevex.slideshow.template.edit.TemplateEditActivity

/**
 * 模板编辑页面 进度条监听器
 */
class EditSeekbarObserver(private val activity: TemplateEditActivity): Observer<Float> {
    override fun onChanged(value: Float) {
        activity.binding.slider.value = value
    }
}
