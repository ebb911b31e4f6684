/*
 * Passes a click on a first-row tab button to the holder's callback, together with the bound tab.
 */
package app.ui.tab

import android.view.View
import com.rallevex.slideshow.model.TabItem

class TabClickListener(
    private val outer: TabViewHolder,
    private val tab: TabItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.callback.invoke(tab)
    }
}
