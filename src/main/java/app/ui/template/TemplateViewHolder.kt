/*
 * Binds one template row, applying the data at once, and gives its apply button a
 * TemplateClickHandler for this template and position.
 */
package app.ui.template

import android.view.View
import app.binding.TemplateBinding
import com.rallevex.slideshow.model.Template
import androidx.databinding.DataBindingUtil
import ui.adapter.ItemViewHolder

class TemplateViewHolder(view: View, val callback: (Template, Int) -> Unit) : ItemViewHolder<Template>(view) {

    @get:JvmName("binding")
    private val binding by lazy { DataBindingUtil.getBinding<TemplateBinding>(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.") }

    fun getBinding(): TemplateBinding = binding as TemplateBinding

    override fun bind(data: Template, position: Int, extra: Int) {
        getBinding().template = data
        getBinding().executePendingBindings()
        getBinding().applyButton.setOnClickListener(TemplateClickHandler(this, data, position))
    }
}
