/*
 * Puts a TabItem into a first-row tab button through data binding, and makes the button report the
 * tab on click.
 */
package app.ui.tab

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.AbstractTabItemBinding
import com.rallevex.slideshow.model.TabItem
import ui.adapter.ItemViewHolder

class TabViewHolder(
    itemView: View,
    val callback: (TabItem) -> Unit
) : ItemViewHolder<TabItem>(itemView) {
    /**
     * The binding is looked up lazily, and requireNotNull throws if the row was not inflated
     * through data binding.
     */
    private val binding: AbstractTabItemBinding by lazy {
        requireNotNull(DataBindingUtil.getBinding<AbstractTabItemBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: TabItem, position: Int, viewType: Int) {
        binding.setTabItem(item)
        binding.executePendingBindings()
        // A new listener per bind keeps a recycled holder reporting the tab it now shows.
        binding.button.setOnClickListener(TabClickListener(this, item))
    }
}
