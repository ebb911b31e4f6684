/*
 * Pages a fixed count of 12 music list fragments under the activity's fragment manager and
 * lifecycle. Each new page gets its page index as its genre, so page 3 lists genre 3.
 */
package app.ui.musicselect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.slideshow.ui.music.picker.MusicListFragment

class MusicPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {
    override fun getItemCount(): Int = 12

    override fun createFragment(position: Int): Fragment {
        val musicListFragment = MusicListFragment()
        musicListFragment.genre = position
        return musicListFragment
    }
}
