/*
 * Puts a TabItem into a second-row tab button and attaches a listener. The listener reports the
 * tab together with the adapter position it was bound at, which lets TabAdapter refresh that one
 * row.
 */
package app.ui.tab

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.AbstractTabButtonBinding
import com.rallevex.slideshow.model.TabItem
import ui.adapter.ItemViewHolder

class TabPickViewHolder(
    itemView: View,
    val callback: (TabItem, Int) -> Unit
) : ItemViewHolder<TabItem>(itemView) {
    /**
     * The binding is looked up lazily, and requireNotNull throws if the view has no data binding.
     */
    private val binding: AbstractTabButtonBinding by lazy {
        requireNotNull(DataBindingUtil.getBinding<AbstractTabButtonBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: TabItem, position: Int, viewType: Int) {
        binding.setTabItem(item)
        binding.executePendingBindings()
        // The position is fixed at bind time and passed along on click.
        binding.button.setOnClickListener(TabPositionClickListener(this, item, position))
    }
}
