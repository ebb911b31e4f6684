/*
 * Builds a MediaModel from a template's JSON config in the app assets and passes it to onLoaded.
 * Audio timing, clip durations, transitions and decorations are all derived from the config's
 * "start-end" time ranges. Clip images are created empty.
 */
package app.template.loader

import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipConfigModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.CustomTemplate
import com.rallevex.slideshow.model.DecorationModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.model.TransitionModel
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.fragment.template.TemplateViewModel
import kotlinx.coroutines.CoroutineScope

class TemplateModelLoader(
    private val viewModel: TemplateViewModel,
    private val template: Template,
    val onLoaded: (MediaModel) -> Unit
) : (CoroutineScope) -> Unit {

    override fun invoke(scope: CoroutineScope) {
        val app = viewModel.getApplication<App>()
        val reader = app.assets.open("${template.assetsPath}${template.configName}").reader()
        val config = reader.buffered().readText()
        // A null parse result throws IllegalStateException, so onLoaded is not called.
        val customTemplate: CustomTemplate = viewModel.moshi.adapter(CustomTemplate::class.java).fromJson(config)?: throw IllegalStateException("加载模板失败")
        val mediaModel = MediaModel()
        mediaModel.useTemplate = true
        // Ranges are "start-end" in seconds and must contain a dash. For example, "2.5-12" gives
        // audio start 2,500,000 µs, end 12,000,000 µs and duration 9,500,000 µs.
        val times = customTemplate.audioClipDuration.split("-").map { it.toFloat() }
        mediaModel.name = customTemplate.name
        mediaModel.audioModel = AudioModel(
            url = template.getVideoPath(),
            volume = (customTemplate.volume * 100).toInt(),
            durationUs = ((times[1] - times[0]) * 1000000L).toLong(),
            startUs = (times[0] * 1000000).toLong(),
            endUs = (times[1] * 1000000).toLong()
        )
        val transitions = arrayListOf<TransitionModel>()
        var duration = 0.0f
        val clips = arrayListOf<ClipModel>()
        customTemplate.clips.forEachIndexed { index, clip ->
            val times = clip.displayTime.split("-").map { it.toFloat() }
            // Each clip lasts from the previous clip's end to its own end, so ranges ending at 3,
            // 7 and 10 give 3000, 4000 and 3000 ms. Only the end value of each range is read.
            val d = times.last() - duration
            duration = times.last()
            // Transitions sit between clips, so n clips yield n - 1 transitions, each taken from
            // the clip it follows.
            if (index != customTemplate.clips.lastIndex) {
                val transition = viewModel.toTransitionModel(templateClip = clip)
                transitions.add(transition)
            }
            clips.add(ClipModel(
                imageModel = ImageModel(),
                durationMs = (d * 1000L).toLong(),
                configModel = ClipConfigModel(0, animation = viewModel.getTrackType(clip.motionTrack))
            ))
        }
        mediaModel.clipModels = clips
        mediaModel.transitionModels = transitions
        val decorations = arrayListOf<DecorationModel>()
        customTemplate.overlays.forEach {
            val url = template.assetsPathWithPrefix + it.overlayFileName
            // Overlay paths use the prefixed asset path, unlike the config file read above.
            decorations.add(DecorationModel(url, viewModel.parseDurationMillis(it.displayTime)))
        }
        mediaModel.decorations = decorations
        onLoaded(mediaModel)
    }
}
