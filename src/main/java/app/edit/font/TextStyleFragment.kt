/*
 * Shows two colour lists, one for text colour and one for background colour. Both are built from
 * the same colour array resource, with white prepended to the first and transparent to the second.
 * Tapping a colour replaces the style model with a copy that holds the new colour, clears dirty
 * and posts event 22.
 */
package app.edit.font

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBindingFragment
import app.ui.textstyle.TextStyleAdapter
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextStyleItem
import com.rallevex.slideshow.ui.activity.App

class TextStyleFragment : BaseBindingFragment() {

    /**
     * Scoped to the parent fragment, so this is the same FontViewModel instance the parent holds;
     * requireParentFragment throws if this fragment has no parent.
     */
    private val viewModel by viewModels<FontViewModel>(
        ::requireParentFragment
    )

    override fun getLayoutId(): Int = R.layout.fragment_text_style

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        root.findViewById<RecyclerView>(R.id.recycler_view_text_color).apply {
            itemAnimator = null
            adapter = TextStyleAdapter(true) {
                // The tapped value must be an Int or the cast throws; styleModel is swapped for a
                // copy rather than changed in place.
                viewModel.textModel.styleModel = viewModel.textModel.styleModel.copy(
                    textColor = it as Int
                )
                viewModel.dirty = false
                viewModel.postEvent(22)
            }.also {
                it.submitList(
                    viewModel.getApplication<App>().resources.getIntArray(R.array.text_style_color)
                        .map { colorValue -> TextStyleItem(colorValue = colorValue) }
                        .toMutableList()
                        .apply {
                            // White sits at index 0, so the array's colours start at position 1.
                            add(0, TextStyleItem(colorValue = Color.WHITE))
                        }
                        .also { list ->
                            list.find { colorItem ->
                                colorItem.colorValue == viewModel.textModel.styleModel.textColor
                            }?.apply {
                                // Only the first item matching the current textColor is marked,
                                // and if none matches, nothing starts selected. For example, with
                                // a white text colour the prepended row at index 0 is chosen, even
                                // if the array also holds white.
                                selected = true
                            }
                        }
                )
            }
        }
        root.findViewById<RecyclerView>(R.id.recycler_view_background_color).apply {
            itemAnimator = null
            adapter = TextStyleAdapter(false) {
                viewModel.textModel.styleModel = viewModel.textModel.styleModel.copy(
                    backgroundColor = it as Int
                )
                viewModel.dirty = false
                viewModel.postEvent(22)
            }.also {
                it.submitList(
                    viewModel.getApplication<App>().resources.getIntArray(R.array.text_style_color)
                        .map { colorValue -> TextStyleItem(colorValue = colorValue) }
                        .toMutableList()
                        .apply {
                            // Transparent leads the background list, so a transparent background
                            // always selects the first row.
                            add(0, TextStyleItem(colorValue = Color.TRANSPARENT))
                        }
                        .also { list ->
                            list.find { colorItem ->
                                colorItem.colorValue == viewModel.textModel.styleModel.backgroundColor
                            }?.apply {
                                selected = true
                            }
                        }
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
