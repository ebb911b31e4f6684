/*
 * Switches the tab layout to its second tab (index 1) once the fragment is resumed, unless that
 * tab is already selected or absent.
 */
package app.slideshow.ui.my.draft

import androidx.lifecycle.lifecycleScope
import com.rallevex.slideshow.ui.fragment.my.MyFragment

class TabSelectHandler(private val fragment: MyFragment):(Unit) -> Unit{
    override fun invoke(unit: Unit) {
        fragment.binding.tabLayout.getTabAt(1)?.apply {
            if (!isSelected) {
                fragment.lifecycleScope.launchWhenResumed { TabSelectCoroutine(this@apply).invoke() }
            }
        }
    }
}
