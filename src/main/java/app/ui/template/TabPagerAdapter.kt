/*
 * Supplies six pager tabs, each a new TemplateListFragment whose genreIndex is its position. The
 * pages live in the host fragment's child fragment manager and follow its lifecycle.
 */
package app.ui.template

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.template.loader.TemplateListFragment

class TabPagerAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    override fun getItemCount(): Int = 6

    override fun createFragment(position: Int): Fragment {
        if (position < 0 || 6 < position) {
            throw IllegalArgumentException("tab 参数错误")
        }

        return TemplateListFragment().apply {
            this.genreIndex = position
        }
    }
}
