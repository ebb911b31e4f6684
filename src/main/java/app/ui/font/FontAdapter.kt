/*
 * Lists text fonts with one tracked selection. Binding remembers the position of a selected font.
 * Clicking a row unselects the remembered row, selects the clicked one, redraws both rows and
 * passes the clicked font to onFontSelected.
 */
package app.ui.font

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextFont
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class FontAdapter(
    private val onFontSelected: (TextFont) -> Unit
) : DiffListAdapter<TextFont>() {

    /**
     * -1 stands for no known selection. Only binding a selected font or a click sets it.
     */
    var selectedPosition: Int = -1


    override fun getItemLayout(viewType: Int): Int =
        R.layout.item_font

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<TextFont> =
        FontViewHolder(view)

    override fun onBindViewHolder(holder: ItemViewHolder<TextFont>, position: Int) {
        super.onBindViewHolder(holder, position)
        selectedPosition =
            if (getItem(position).selected) position else selectedPosition

        holder.itemView.setOnClickListener {
            // The comparison with itemCount keeps an index left from a longer list from being
            // read, for example 7 when only 4 fonts remain.
            if (selectedPosition >= 0 && itemCount > selectedPosition) {
                getItem(selectedPosition).selected = false
                notifyItemChanged(selectedPosition)
            }

            getItem(position).selected = true
            selectedPosition = position
            notifyItemChanged(position)
            onFontSelected(getItem(selectedPosition))
        }
    }
}
