/*
 * Selects the given tab when invoked from a coroutine.
 */
package app.slideshow.ui.my.draft

import com.google.android.material.tabs.TabLayout

class TabSelectCoroutine(private val tabItem: TabLayout.Tab) {
    suspend operator fun invoke() {
        tabItem.select()
    }
}
