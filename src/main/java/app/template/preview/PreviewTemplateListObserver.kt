/*
 * Sends each new template list to the pager adapter and moves the pager to the position from the
 * "pos" intent extra. The title, clip count and duration texts are then filled from the template
 * at that position.
 */
package app.template.preview

import androidx.lifecycle.Observer
import app.ui.template.PlayerAdapter as TemplatePreviewAdapter
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity

/**
 * 预览页面 观察模板列表
 */
class PreviewTemplateListObserver(private val activity: TemplatePreviewActivity): Observer<List<Template>> {
    override fun onChanged(value: List<Template>?) {

        val adapter = activity.binding.pager.adapter as TemplatePreviewAdapter

        adapter.submitList(value!!)
        // Without a "pos" extra, the first template is shown.
        val position = activity.intent.getIntExtra("pos", 0)
        activity.binding.pager.currentItem = position

        val template = value[position]

        activity.binding.subtitleText.text = template.clipNum.toString()
        activity.binding.durationText.text = template.duration.toString()
        activity.binding.titleText.setText(template.templateName)
    }
}
