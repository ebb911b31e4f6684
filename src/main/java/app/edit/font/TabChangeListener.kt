/*
 * Reacts to tab selection in the text editor. Any tab not tagged "keyboard" hides the soft
 * keyboard and shows a style or font page. The keyboard tab shows the keyboard and a font picker
 * page instead. Each selection swaps the child fragment in the album container and records an
 * analytics event keyed by the tab. Unselecting or reselecting a tab does nothing.
 */
package app.edit.font

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.rallevex.slideshow.R
import com.umeng.analytics.MobclickAgent
import java.util.Collections

class TabChangeListener(private val fragment: TextEditFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab?.tag != "keyboard") {
            // hidePending stays true only when hideKeyboard reports that it hid the keyboard.
            fragment.hidePending = true
            val words =
                fragment.requireView().findViewById<View>(R.id.edit_text)
            if (!fragment.hideKeyboard(words)) {
                fragment.hidePending = false
            }
            // A null or untagged tab falls through to FontFragment.
            val childFragment =
                if (tab?.tag == "style") TextStyleFragment() else FontFragment()
            fragment.childFragmentManager.beginTransaction()
                .replace(R.id.album, childFragment).commit()
            MobclickAgent.onEvent(
                fragment.requireContext(),
                "text_edit",
                Collections.singletonMap(
                    if (tab?.tag == "style") "样式" else "字体",
                    "1"
                )
            )
        } else {
            // tabSelectedOnShow skips showing the keyboard once, and it is reset after every
            // keyboard-tab selection.
            if (!fragment.tabSelectedOnShow) {
                val words =
                    fragment.requireView().findViewById<View>(R.id.edit_text)
                fragment.showKeyboard(words)
            }
            fragment.tabSelectedOnShow = false
            fragment.childFragmentManager.beginTransaction()
                .replace(
                    R.id.album, FontPickerFragment()
                ).commit()
            MobclickAgent.onEvent(
                fragment.requireContext(),
                "text_edit",
                Collections.singletonMap(
                    "键盘",
                    "1"
                )
            )
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
