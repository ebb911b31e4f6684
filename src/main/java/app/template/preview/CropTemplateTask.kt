/*
 * Turns one bundled template's JSON config into a MediaModel and passes it to the callback. crop
 * looks up the template at templateIndex in the view model's list and reads its config from the
 * app assets. It parses the config with the view model's Moshi instance, then derives the audio
 * range, clip durations, transitions and overlay decorations. The callback runs synchronously, on
 * whatever thread calls crop.
 */
package app.template.preview

import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipConfigModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.CustomTemplate
import com.rallevex.slideshow.model.DecorationModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TransitionModel
import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel
import com.rallevex.slideshow.ui.activity.App

class CropTemplateTask(
    private val viewModel: TemplatePreviewViewModel,
    private val templateIndex: Int,
    private val callback: (MediaModel) -> Unit
) {

    fun crop() {
        // The !! throws if the template list has not been loaded, and templateIndex must lie
        // inside that list.
        val template = viewModel.templates.value!![templateIndex]
        val templateConfig = viewModel.getApplication<App>().assets
            .open(template.assetsPath + template.configName)
            .bufferedReader().readText()
        // A null parse result makes error throw IllegalStateException, so the callback is never
        // reached.
        val model = viewModel.moshi.adapter(CustomTemplate::class.java)
            .fromJson(templateConfig) ?: error("加载模板失败")

        val mediaModel = MediaModel()
        // The value is expected as "start-end" in seconds: "1.5-10" gives startUs 1500000, endUs
        // 10000000 and durationUs 8500000.
        val duration = model.audioClipDuration.split("-").map { it.toFloat() }
        mediaModel.name = model.name
        mediaModel.audioModel =
            AudioModel(
                url = template.getVideoPath(),
                volume = (model.volume * 100).toInt(),
                startUs = (duration[0] * 1000000).toLong(),
                endUs = (duration[1] * 1000000).toLong(),
                durationUs = ((duration[1] - duration[0]) * 1000000).toLong()
            )

        val transitionModelList = mutableListOf<TransitionModel>()
        // This holds the end time of the previous clip, so each clip lasts from that end to its
        // own end. For example, "0-3" then "3-5.5" give 3000 ms and 2500 ms.
        var pendingDuration = 0F
        val clipList = model.clips.mapIndexed { index, custom ->
            val list = custom.displayTime.split("-").map { it.toFloat() }
            val duration = list.last() - pendingDuration
            pendingDuration = list.last()
            // No transition follows the final clip, so there is one transition fewer than there
            // are clips.
            if (index != model.clips.lastIndex) {
                transitionModelList += viewModel.toTransitionModel(custom)
            }
            ClipModel(
                imageModel = ImageModel(),
                durationMs = (duration * 1000).toLong(),
                configModel = ClipConfigModel(0, animation = viewModel.getTrackType(custom.motionTrack))
            )
        }

        mediaModel.apply {
            useTemplate = true
            clipModels = clipList
            transitionModels = transitionModelList
            decorations = model.overlays.map {
                // Overlay files use assetsPathWithPrefix, while the config itself was opened
                // through plain assetsPath.
                val path = template.assetsPathWithPrefix + it.overlayFileName
                DecorationModel(
                    url = path,
                    durationMs = viewModel.parseDurationMillis(it.displayTime)
                )
            }
        }
        callback.invoke(mediaModel)
    }
}
