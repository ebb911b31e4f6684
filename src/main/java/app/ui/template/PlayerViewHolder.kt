/*
 * Binds one template preview row. The template is set on the binding and applied at once with
 * executePendingBindings, so the views show this item rather than a recycled row's data.
 * playerView is clipped to the outline that PlayerOutlineProvider supplies.
 */
package app.ui.template

import android.view.View
import app.binding.TemplatePlayerBinding
import com.rallevex.slideshow.model.Template
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.SimpleExoPlayer
import ui.adapter.ItemViewHolder

class PlayerViewHolder(view: View, val player: SimpleExoPlayer) : ItemViewHolder<Template>(view) {

    @get:JvmName("binding")
    val binding by lazy { DataBindingUtil.getBinding<TemplatePlayerBinding>(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.") }

    fun getBinding(): TemplatePlayerBinding = binding as TemplatePlayerBinding

    override fun bind(data: Template, position: Int, extra: Int) {
        getBinding().template = data
        getBinding().executePendingBindings()
        getBinding().playerView.clipToOutline = true
        getBinding().playerView.outlineProvider =
            PlayerOutlineProvider()
    }
}
