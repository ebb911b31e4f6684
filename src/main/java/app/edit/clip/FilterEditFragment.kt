/*
 * Panel for picking a filter. On open it marks the current filter in the list and saves a copy of
 * the clip's config. Each tap applies the filter to the current clip at once and reloads the
 * timeline as a preview. Cancel puts the saved config back; apply keeps the preview and, when the
 * global chip is checked, also sets that filter on every clip.
 */
package app.edit.clip

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.filter.FilterAdapter
import com.google.android.material.chip.Chip
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.ClipConfigModel
import com.rallevex.slideshow.model.FilterItem

class FilterEditFragment() : BaseEditFragment() {
    override val titleRes: Int
        get() = R.string.edit_common_filter

    override fun getLayoutId(): Int = R.layout.fragment_filter_adjust

    /**
     * Assigned at the end of onViewCreated and read by onBeforeDismiss, so a dismissal before the
     * view exists would throw.
     */
    lateinit var sourceConfigModel: ClipConfigModel

    override fun onBeforeDismiss() {
        // 恢复原始模型
        with(viewModel.currentClip) {
            viewModel.updateCurrentClip(copy(configModel = sourceConfigModel))
        }
        viewModel.reloadTimeline()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)

        val adapter = FilterAdapter {
            with(viewModel.currentClip) {
                viewModel.updateCurrentClip(
                    copy(configModel = configModel.copy(filter = it.type))
                )
            }
            viewModel.reloadTimeline()
        }

        val filters = FilterItem.filters
        val currentFilterTag = filters.find { it.type == viewModel.currentClip.configModel.filter }

        // If no filter type matches the clip's filter, no item is marked as selected.
        currentFilterTag?.selected = true
        adapter.submitList(filters)
        recyclerView.adapter = adapter
        // The copy is taken before any tap, so it holds the config as it was when the panel
        // opened.
        sourceConfigModel = viewModel.currentClip.configModel.copy()
    }

    override fun onApply() {
        val isChecked = requireView().findViewById<Chip>(R.id.chip_apply_global).isChecked
        // With the chip unchecked, nothing more is needed because each tap already updated the
        // current clip.
        if (isChecked) {
            viewModel.media.updateClipsFilter(viewModel.currentClip.configModel.filter)
            viewModel.reloadTimeline()
        }
    }
}
