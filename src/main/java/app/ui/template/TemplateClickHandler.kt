/*
 * Forwards an apply-button tap to the owning holder's callback with the template and the position
 * captured at bind time.
 */
package app.ui.template

import android.view.View
import com.rallevex.slideshow.model.Template

class TemplateClickHandler(
    private val owner: TemplateViewHolder,
    private val template: Template,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.callback.invoke(template, index)
    }
}
