/*
 * Panel for setting clip duration with a slider in seconds. The slider starts at the current
 * clip's duration. Apply writes the value back in milliseconds, to the current clip alone or to
 * every clip when the global chip is checked. It then reloads the timeline and reports an
 * analytics event.
 */
package app.edit.clip

import android.os.Bundle
import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import com.rallevex.slideshow.R
import com.umeng.analytics.MobclickAgent

class DurationEditFragment : BaseEditFragment() {
    override val titleRes: Int
        get() = R.string.edit_common_duration

    override fun getLayoutId(): Int = R.layout.fragment_duration_adjust

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Slider>(R.id.slider).apply {
            setLabelFormatter(SliderLabelFormatter)
            // The stored duration is in milliseconds, so 2500 ms shows as 2.5 on the slider.
            value = viewModel.currentClip.durationMs.toFloat() / 1000
        }
    }

    override fun onApply() {
        val duration =
            (requireView().findViewById<Slider>(R.id.slider).value * 1000).toLong()
        val isChecked = requireView().findViewById<Chip>(R.id.chip_apply_global).isChecked
        when (isChecked) {
            false ->
                viewModel.updateCurrentClip(
                    viewModel.currentClip.copy(
                        durationMs = duration
                    )
                )

            true ->
                viewModel.media.updateClipsDuration(duration)
        }
        viewModel.reloadTimeline()
        // The analytics label splits at 3000 ms: 2999 picks the first label and 3000 picks the
        // second.
        val durationTip = if (duration < 3 * 1000) {
            "视频时长-1.0s~2.9s"
        } else {
            "视频时长-3.0s~5.0s"
        }

        MobclickAgent.onEvent(requireContext(), "edit_click", mapOf(durationTip to "1"))
    }
}
