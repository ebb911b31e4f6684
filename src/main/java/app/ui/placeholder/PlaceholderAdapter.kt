/*
 * Shows one static row of the given layout, or none when visible is false; nothing is bound to it.
 */
package app.ui.placeholder

import android.view.View
import androidx.annotation.LayoutRes
import com.rallevex.slideshow.R
import ui.adapter.BaseItemAdapter
import ui.adapter.ItemViewHolder

class PlaceholderAdapter(
    @LayoutRes private val layoutRes: Int = R.layout.feature_item
) : BaseItemAdapter<Unit>() {

    var visible = true

    override fun getItemLayout(viewType: Int): Int = layoutRes

    override fun getItemCount(): Int = if (visible) 1 else 0

    /**
     * Left empty, so the holder's bind is never called.
     */
    override fun onBindViewHolder(holder: ItemViewHolder<Unit>, position: Int) {

    }

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<Unit> {
        return PlaceholderViewHolder(view)
    }

}
