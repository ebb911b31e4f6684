/*
 * Shows text style colors as a single-selection list, using a compact or full view holder on one
 * shared layout. Binding remembers a position whose item is marked selected. A tap clears that
 * item, marks the tapped one, redraws both rows and passes the tapped item's color value to the
 * callback.
 */
package app.ui.textstyle

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextStyleItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class TextStyleAdapter(
    private val compact: Boolean,
    private val callback: (Int) -> Unit
) : DiffListAdapter<TextStyleItem>() {

    /**
     * -1 means no item is selected yet.
     */
    private var selectedPosition: Int = -1

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<TextStyleItem> {
        return if (compact) TextStyleCompactViewHolder(view) else TextStyleViewHolder(view)
    }

    override fun getItemLayout(viewType: Int) = R.layout.item_color

    override fun onBindViewHolder(holder: ItemViewHolder<TextStyleItem>, position: Int) {
        super.onBindViewHolder(holder, position)

        // An unselected row leaves the remembered position unchanged.
        selectedPosition = if (getItem(position).selected) position else selectedPosition

        holder.itemView.setOnClickListener {
            if (selectedPosition != -1) {
                getItem(selectedPosition).selected = false
                notifyItemChanged(selectedPosition)
            }
            getItem(position).selected = true
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            callback(getItem(selectedPosition).colorValue)
        }
    }
}
