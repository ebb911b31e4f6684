/*
 * Shows filter items in a list and keeps one tracked selection. Binding records the position of
 * any selected item. A click clears that recorded row, marks the clicked row, redraws both rows
 * and reports the clicked item to onItemSelected.
 */
package app.ui.filter

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.FilterItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class FilterAdapter(
    private val onItemSelected: (FilterItem) -> Unit
) : DiffListAdapter<FilterItem>() {
    /**
     * -1 means no selected row is known yet. Only binding a selected item or a click changes it.
     */
    var selectedPosition: Int = -1
    override fun getItemLayout(viewType: Int): Int =
        R.layout.item_filter

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<FilterItem> =
        FilterViewHolder(view)

    override fun onBindViewHolder(holder: ItemViewHolder<FilterItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (getItem(position).selected) selectedPosition = position
        holder.itemView.setOnClickListener {
            // The bounds check skips a stale index, such as selectedPosition 5 after the list has
            // shrunk to 3 items.
            if (selectedPosition >= 0 && itemCount > selectedPosition) {
                getItem(selectedPosition).selected = false
                notifyItemChanged(selectedPosition)
            }
            getItem(position).selected = true
            selectedPosition = position
            notifyItemChanged(position)
            // The position was captured when the row was bound, so the reported item is the one at
            // that index.
            onItemSelected(getItem(selectedPosition))
        }
    }
}
