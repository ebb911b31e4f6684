/*
 * Binds a TransitionItem and clips its image view to rounded corners. A green border is drawn over
 * the frame only when the item is selected.
 */
package app.ui.transition

import android.view.View
import androidx.core.content.ContextCompat
import app.binding.TransitionBinding
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TransitionItem
import androidx.databinding.DataBindingUtil
import ui.adapter.ItemViewHolder

class TransitionViewHolder(view: View) : ItemViewHolder<TransitionItem>(view) {

    private val binding by lazy {
        requireNotNull(DataBindingUtil.getBinding<TransitionBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: TransitionItem, position: Int, viewType: Int) {
        binding.setTransition(item)
        binding.executePendingBindings()

        binding.transitionView.apply {
            outlineProvider = TransitionOutlineProvider()
            // This makes the view's drawing follow the rounded outline from
            // TransitionOutlineProvider.
            clipToOutline = true
        }

        binding.frameLayout.apply {
            // Assigning null for an unselected item removes a border left over from a recycled
            // row.
            foreground =
                if (item.selected) ContextCompat.getDrawable(itemView.context, R.drawable.button_border_green_8dp)
                else null
        }
    }
}
