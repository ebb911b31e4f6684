/*
 * Lists templates with two click paths, both set up through the Callbacks builder lambda that runs
 * once at construction. A tap on the whole row goes through TemplateClickListener to the optional
 * onPageSelected with the holder's current adapter position. The apply button in each row reports
 * to onTemplateClick with the template and its bind-time position.
 */
package app.ui.template

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Template
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class TemplateAdapter(callback: TemplateAdapter.Callbacks.() -> Unit) : DiffListAdapter<Template>() {

    class Callbacks {
        var onPageSelected: ((position: Int) -> Unit)? = null
        var onTemplateClick: ((Template, Int) -> Unit)? = null

        fun onPageSelected(callback: (position: Int) -> Unit) {
            onPageSelected = callback
        }

        fun onTemplateClick(callback: (Template, Int) -> Unit) {
            onTemplateClick = callback
        }
    }

    val callbacks = Callbacks().also(callback)

    override fun getItemLayout(viewType: Int): Int = R.layout.item_template

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<Template> {
        // onTemplateClick must be set in the builder before the first holder is created, or !!
        // throws.
        return TemplateViewHolder(view, callbacks.onTemplateClick!!)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<Template>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener(TemplateClickListener(this, holder))
    }
}

class TemplateClickListener(
    private val adapter: TemplateAdapter,
    private val holder: ItemViewHolder<Template>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.callbacks.onPageSelected?.let {
            it(holder.bindingAdapterPosition)
        }
    }
}
