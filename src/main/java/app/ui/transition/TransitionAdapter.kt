/*
 * Shows transitions as a single-selection list with one view holder type. Binding remembers a
 * position whose item is marked selected. A tap clears that item if its position is still in
 * range, marks the tapped item, redraws both rows and passes the tapped item's type to the
 * callback.
 */
package app.ui.transition

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TransitionItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class TransitionAdapter(
    private val callback: (Int) -> Unit
) : DiffListAdapter<TransitionItem>() {

    private var selectedPosition: Int = -1

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<TransitionItem> {
        return TransitionViewHolder(view)
    }

    override fun getItemLayout(viewType: Int) = R.layout.item_transition

    override fun onBindViewHolder(holder: ItemViewHolder<TransitionItem>, position: Int) {
        super.onBindViewHolder(holder, position)

        selectedPosition = if (getItem(position).selected) position else selectedPosition

        holder.itemView.setOnClickListener {
            // Clearing is skipped when nothing is selected (-1) or when the remembered position is
            // past the current item count.
            if (selectedPosition >= 0 && itemCount > selectedPosition) {
                getItem(selectedPosition).selected = false
                notifyItemChanged(selectedPosition)
            }
            getItem(position).selected = true
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            callback(getItem(selectedPosition).type)
        }
    }
}
