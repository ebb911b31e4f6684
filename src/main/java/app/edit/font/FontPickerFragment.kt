package app.edit.font

import app.ui.base.BaseBindingFragment
import com.rallevex.slideshow.R

/**
 * Only supplies the layout; all behaviour comes from the base fragment.
 */
class FontPickerFragment : BaseBindingFragment() {
  override val layoutId: Int
    get() = R.layout.fragment_font_picker
}
