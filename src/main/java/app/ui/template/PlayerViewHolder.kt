package app.ui.template

import android.view.View
import app.binding.TemplatePlayerBinding
import com.rallevex.slideshow.model.Template
import d.e.b.a.n1
import o.l.e
import ui.adapter.ItemViewHolder

class PlayerViewHolder(view: View, val player: n1) : ItemViewHolder<Template>(view) {

    private val binding by lazy { e.a(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.") }

    fun getBinding(): TemplatePlayerBinding = binding as TemplatePlayerBinding

    override fun bind(data: Template, position: Int, extra: Int) {
        getBinding().template = data
        getBinding().d()
        // Clipping to the outline makes the player view take the shape from PlayerOutlineProvider;
        // a new provider is set on each bind.
        getBinding().playerview.clipToOutline = true
        getBinding().playerview.outlineProvider =
            PlayerOutlineProvider()
    }
}
