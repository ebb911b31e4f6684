/*
 * Edits the background music: on view creation it snapshots the view model's audio model, loads a
 * waveform on a background coroutine and shows progress and gains in the visualizer bar, placing
 * the trim handles once loading finishes. The volume slider and the bar's range callback write
 * straight into viewModel.audioModel and reload and play the preview. onApply commits the slider
 * value and trim range, while onBeforeDismiss puts back the snapshot. onViewCreated must run
 * first, since audioModel is lateinit.
 */
package app.edit.clip

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.rallevex.slideshow.R
import app.bitmap.cache.WaveformCollector
import androidx.lifecycle.lifecycleScope
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.ui.widget.AudioVisualizerBar
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion

class MusicEditFragment : BaseEditFragment() {

    override fun getLayoutId(): Int = R.layout.layout_music_edit

    private var startUs = 0L

    /**
     * Holds -1 until onViewCreated copies the end from the model.
     */
    private var endUs = -1L

    override val titleRes: Int get() = R.string.audio_editor

    private lateinit var audioModel: AudioModel

    /**
     * One shared toast, so repeated edge callbacks replace its text instead of queueing new
     * toasts.
     */
    private val toast by lazy {
        Toast.makeText(requireContext().applicationContext, "", Toast.LENGTH_SHORT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A copy is taken so the live edits made by the listeners can be undone on dismiss; the !!
        // throws if the view model has no audio model.
        audioModel = viewModel.audioModel!!.copy()
        startUs = audioModel.startUs
        endUs = audioModel.endUs
        lifecycleScope.launch(Dispatchers.Default) {
            val collector = WaveformCollector()
            val context = requireContext()
            collector.loadWaveform(context, Uri.parse(audioModel.url))
                .onCompletion {
                    if (it != null) {
                        return@onCompletion
                    }
                    withContext(Dispatchers.Main.immediate) {
                        val sb = view.findViewById<AudioVisualizerBar>(R.id.audio_bar)
                        // A zero duration would make the divisions below infinite or NaN, so
                        // handles stay put until a duration arrives.
                        if (sb.duration != 0L) {
                            // Place the trim handles at the saved start and end positions
                            val x1 = startUs.toDouble()
                            val x4 = sb.duration.toDouble()
                            // The handles share a track of width minus padding minus two handle
                            // widths; with width 1000, no padding, handle 20 and start 10 of
                            // duration 40, the track is 960 and the left handle sits at 240.
                            sb.leftHandleX = ((sb.width - sb.paddingStart - sb.paddingEnd - 2 * sb.handleWidth).toDouble() * (x1 / x4)).toFloat()
                            // Same ratio, offset by one handle width; an end of 30 of 40 on that
                            // track gives 20 + 720 = 740.
                            sb.rightHandleX = sb.handleWidth + ((endUs.toDouble() / x4) * (sb.width - sb.paddingStart - sb.paddingEnd - 2 * sb.handleWidth)).toFloat()
                            sb.invalidate()
                        }
                    }
                }
                .catch {

                    UMCrash.generateCustomLog(it, "音频编辑异常")
                    // Defers the toast until the fragment is at least started.
                    lifecycleScope.launchWhenStarted {
                        Toast.makeText(requireContext().applicationContext, R.string.error_can_not_handle_the_audio_file, Toast.LENGTH_SHORT).show()
                    }
                }
                .collectLatest {
                    val progress = it.first
                    val duration = it.second
                    val audioGains = it.third
                    withContext(Dispatchers.Main.immediate) {
                        val sb = view.findViewById<AudioVisualizerBar>(R.id.audio_bar)
                        sb.progress = progress
                        sb.invalidate()
                        // Earlier emissions carry only progress; duration and gains are set once
                        // gains arrive.
                        if (audioGains != null) {
                            Log.e("leak", "duration ms $duration")
                            sb.duration = duration
                            sb.audioGain = audioGains
                        }
                    }
                }
        }
        view.findViewById<Slider>(R.id.gain).apply {
            value = audioModel.volume.toFloat()
            setLabelFormatter(RoundingLabelFormatter)
            addOnChangeListener { _, value, _ ->
                val volume = value.toInt()
                // Apply the gain live only while a track is loaded in the player
                if (viewModel.player.timeline.audioMedia?.nextMedia != null) {
                    // Slider values are treated as percent, so 80 becomes 0.8.
                    viewModel.player.streamManager.session.volume = volume / 100f
                }
                viewModel.audioModel = viewModel.audioModel!!.copy(volume = volume)
                MobclickAgent.onEvent(requireContext(), "music_edit", mapOf("音量编辑" to "1"))
            }
            view.findViewById<AudioVisualizerBar>(R.id.audio_bar).setOnScopeChange { start, end ->
                startUs = start
                endUs = end
                viewModel.audioModel = viewModel.audioModel!!.copy(startUs = start, endUs = end)
                refreshPreview()
                MobclickAgent.onEvent(requireContext(), "music_edit", mapOf("音频裁剪" to "1"))
            }
            view.findViewById<AudioVisualizerBar>(R.id.audio_bar).edgeCallback = {
                toast.setText(R.string.not_too_short_5s)
                toast.show()
            }
            // Starts the preview with the range read from the model.
            refreshPreview()
        }
    }

    override fun onApply() {
        // Falls back to 100 when the view is already gone.
        val volume = view?.findViewById<Slider>(R.id.gain)?.value ?: 100f
        viewModel.audioModel = viewModel.audioModel!!.copy(
            volume = volume.toInt(),
            startUs = startUs,
            endUs = endUs
        )
    }

    override fun onBeforeDismiss() {
        viewModel.audioModel = audioModel
    }

    override fun onDestroyView() {
        // Stops the slider listener from writing the model after the view is torn down.
        view?.findViewById<Slider>(R.id.gain)?.clearOnChangeListeners()
        super.onDestroyView()
    }

    private fun refreshPreview() {
        viewModel.reloadTimeline()
        viewModel.play()
    }

    private object RoundingLabelFormatter : LabelFormatter {

        override fun getFormattedValue(value: Float): String {
            // Math.round on a Float returns an Int, so 49.5 shows as "50".
            require(!value.isNaN()) { "Cannot round NaN value." }
            return Math.round(value).toString()
        }
    }

}
