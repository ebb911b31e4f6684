/*
 * Holds the placeholder row, which has no data to bind.
 */
package app.ui.placeholder

import android.view.View
import ui.adapter.ItemViewHolder

class PlaceholderViewHolder(view: View) : ItemViewHolder<Unit>(view) {
    override fun bind(data: Unit, position: Int, itemCount: Int) {

    }
}
