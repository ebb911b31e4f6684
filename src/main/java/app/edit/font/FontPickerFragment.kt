/*
 * Fragment that only inflates the font picker layout and adds no behavior of its own.
 */
package app.edit.font

import app.ui.base.BaseBindingFragment
import com.rallevex.slideshow.R

class FontPickerFragment : BaseBindingFragment() {
  override fun getLayoutId(): Int = R.layout.fragment_font_picker
}
