/*
 * Draws one font row. It clears any selection outline, binds the font, pushes the download
 * progress into the image view and redraws it. It then adds an outline drawable only when the font
 * is selected.
 */
package app.ui.font

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.FontItemBinding
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextFont
import ui.adapter.ItemViewHolder

class FontViewHolder(
    view: View
) : ItemViewHolder<TextFont>(view) {

    val binding by lazy {
        DataBindingUtil.getBinding<FontItemBinding>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: TextFont, position: Int, extra: Int) {
        // This is cleared first because a recycled row keeps the foreground of the font it showed
        // before.
        binding.frame.foreground = null
        Log.e("leak", "refresh data ${data.downloadProgress}")
        binding.setFont(data)
        binding.image.setStyle(1)
        binding.image.progress = data.downloadProgress
        // invalidate asks the image view to redraw with the progress value just set.
        binding.image.invalidate()
        binding.executePendingBindings()
        if (data.selected) {
            val context = itemView.context
            binding.frame.foreground = ContextCompat.getDrawable(context, R.drawable.shape_test)
        }
    }
}
