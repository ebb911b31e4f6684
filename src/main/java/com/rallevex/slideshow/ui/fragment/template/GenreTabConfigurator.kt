/*
 * Labels each tab created by a TabLayoutMediator with the genre string at the same position in the
 * array.
 */
package com.rallevex.slideshow.ui.fragment.template

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class GenreTabConfigurator(private val genres: Array<String>) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = genres[position]
    }
}
