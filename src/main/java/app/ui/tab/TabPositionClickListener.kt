/*
 * Passes a second-row tab click to the holder's callback, with the tab and position captured at
 * bind time.
 */
package app.ui.tab

import android.view.View
import com.rallevex.slideshow.model.TabItem

class TabPositionClickListener(
    private val outer: TabPickViewHolder,
    private val tab: TabItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.callback.invoke(tab, position)
    }
}
