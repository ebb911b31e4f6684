/*
 * Binds a TextStyleItem into the shared color layout for the compact list. The color view is
 * cleared first because recycled rows keep their old image and background.
 */
package app.ui.textstyle

import android.view.View
import app.binding.TextStyleBinding
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextStyleItem
import androidx.databinding.DataBindingUtil
import ui.adapter.ItemViewHolder

class TextStyleCompactViewHolder(view: View) : ItemViewHolder<TextStyleItem>(view) {

    /**
     * Resolved on first use from the binding already attached to itemView. It throws if no binding
     * is attached.
     */
    private val binding by lazy {
        requireNotNull(DataBindingUtil.getBinding<TextStyleBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: TextStyleItem, position: Int, viewType: Int) {
        binding.colorView.setImageResource(0)
        binding.colorView.setBackgroundColor(0)

        binding.setTextStyle(item)
        binding.executePendingBindings()

        // The first entry gets its own image
        if (position == 0) {
            // This runs after executePendingBindings, so the image is not replaced by the bound
            // data.
            binding.colorView.setImageResource(R.color.transparent_yellow)
        }
    }
}
