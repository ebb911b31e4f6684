/*
 * Binds a filter item to a row through the data binding already attached to the row's view. The
 * binding is looked up once, on first use, and a view without one throws IllegalArgumentException.
 */
package app.ui.filter

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.AbstractFilterItemBinding
import com.rallevex.slideshow.model.FilterItem
import ui.adapter.ItemViewHolder

class FilterViewHolder(
    view: View
) : ItemViewHolder<FilterItem>(view) {

    private val binding by lazy {
        DataBindingUtil.getBinding<AbstractFilterItemBinding>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: FilterItem, position: Int, extra: Int) {
        binding.setFilterItem(data)
        binding.executePendingBindings()
    }
}
