/*
 * Binds a TextStyleItem into the shared color layout for the full list. The color view is cleared
 * first because recycled rows keep their old image and background.
 */
package app.ui.textstyle

import android.graphics.Color
import android.view.View
import app.binding.TextStyleBinding
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextStyleItem
import androidx.databinding.DataBindingUtil
import ui.adapter.ItemViewHolder

class TextStyleViewHolder(view: View) : ItemViewHolder<TextStyleItem>(view) {

    private val binding by lazy {
        requireNotNull(DataBindingUtil.getBinding<TextStyleBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: TextStyleItem, position: Int, viewType: Int) {
        binding.colorView.setImageResource(0)
        binding.colorView.setBackgroundColor(0)

        binding.setTextStyle(item)
        binding.executePendingBindings()

        // A transparent color value gets an icon over the cleared view. Any other color shows only
        // what the binding sets.
        if (item.colorValue == Color.TRANSPARENT) {
            binding.colorView.setImageResource(R.drawable.baseline_colorize_black_48dp)
        }
    }
}
