/*
 * Drives the editor's tab rows. One viewType for the whole adapter picks both the layout and the
 * holder type. Each bind slides the item down from one parent height above. shouldAnimate is
 * cleared just before a single notifyItemChanged, so a changed icon redraws in place, and it is
 * set again after the next bind.
 */
package app.ui.tab

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TabItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder
import kotlin.random.Random

class TabAdapter(
    private val clickListener: (TabItem) -> Unit
) : DiffListAdapter<TabItem>() {

    /**
     * Every position returns the same type, so viewType must be set before the adapter creates
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * VIEW_TYPE_COMMON for the first row of tabs; the editor sets 2 for the second row.
     */
    var viewType = VIEW_TYPE_COMMON

    private var shouldAnimate = true

    override fun onBindViewHolder(holder: ItemViewHolder<TabItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (shouldAnimate) {
            holder.itemView.startAnimation(
                TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, -1f,
                    Animation.RELATIVE_TO_PARENT, 0f
                ).apply {
                    // nextInt(-10, 10) gives -10 to 9, so durations run from 300 to 490 ms in
                    // steps of 10.
                    duration = (400 + Random.nextInt(-10, 10) * 10).toLong()
                }
            )
        }
        // This resets after every bind, so skipping the animation covers only the one bind that
        // follows.
        shouldAnimate = true
    }

    fun updateSelectedTab(needRevert: Boolean) {
        // Assumes the list has at least three items; index 2 is the fill tab slot.
        getItem(2).also {
            if (needRevert) {
                it.iconRes = R.drawable.ic_like_fill_normal
                it.textRes = R.string.like_fill
            } else {
                it.iconRes = R.drawable.ic_fill_normal
                it.textRes = R.string.fill
            }
        }
        // The rebind caused by the next line then redraws the tab without sliding it in.
        shouldAnimate = false
        notifyItemChanged(2)
    }

    override fun getItemLayout(viewType: Int): Int {
        return if (viewType == VIEW_TYPE_COMMON)
            R.layout.item_edit_first_tab else R.layout.item_edit_second_tab
    }

    override fun createViewHolder(viewType: Int, itemView: View): ItemViewHolder<TabItem> {
        return if (viewType == VIEW_TYPE_COMMON) {
            // First-row holders report only the tab, without its position.
            TabViewHolder(itemView) { tab -> clickListener.invoke(tab) }
        } else {
            TabPickViewHolder(itemView) { tab, position ->
                clickListener.invoke(tab)
                // Only tab 6 toggles between fill and fit, flipping icon and text together, after
                // the click has already been reported.
                if (tab.tabID == 6) {
                    tab.iconRes = if (tab.iconRes == R.drawable.ic_like_fill_normal) R.drawable.ic_fill_normal else R.drawable.ic_like_fill_normal
                    tab.textRes = if (tab.textRes == R.string.like_fill) R.string.fill else R.string.like_fill
                    shouldAnimate = false
                    // The position is the one captured when this row was bound.
                    notifyItemChanged(position)
                }
            }
        }
    }

    companion object {
        /**
         * Any viewType other than 1 selects the second-row layout and TabPickViewHolder.
         */
        const val VIEW_TYPE_COMMON = 1
    }
}
