/*
 * Connects MediaDao to the model layer. Saving resets the newCreated flags for a draft state, then
 * writes the media as the newly created one. Reading loads one Media by id and copies it field by
 * field into a MediaModel tree: audio, clips with their images, configs and texts, transitions and
 * decorations each map to their own model type. The audio also gets a minutes:seconds duration
 * string.
 */
package app.data.media

import com.rallevex.slideshow.data.media.Media
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipConfigModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.DecorationModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TextConfigModel
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.model.TextStyleModel
import com.rallevex.slideshow.model.TransitionModel

class MediaMapper(val dao: MediaDao) {

    /**
     * Mutates the caller's object: newCreated is left true on the passed media as well as in
     * storage.
     */
    fun saveMedia(media: Media) {
        dao.apply {
            // This runs before updateMedia, so this media's own newCreated = true is written after
            // the reset for its draft state.
            setMediaFlag(media.isDraft, false)
            media.newCreated = true
            updateMedia(media)
        }
    }

    fun getMedia(id: Int): MediaModel {
        val media = dao.getMedia(id)
        // Null audio gives a null audioModel. Empty clip, text, transition or decoration lists map
        // to empty lists.
        return MediaModel(
            name = media.name,
            audioModel = media.audio?.let { audio ->
                val duration = String.format(
                    "%02d:%02d",
                    (audio.duration / 1_000_000) / 60,
                    ((audio.duration / 1_000_000) % 60).toInt()
                )
                // The formatted duration treats audio.duration / 1,000,000 as whole seconds:
                // 95,000,000 gives 95, which is shown as "01:35". The arguments are positional, so
                // their order must match the AudioModel constructor.
                AudioModel(
                    audio.name,
                    audio.artist,
                    audio.url,
                    duration,
                    audio.volume,
                    audio.duration,
                    audio.startMs,
                    audio.endMs
                )
            },
            clipModels = media.clips.map { clip ->
                ClipModel(
                    imageModel = ImageModel(clip.image.url, clip.image.croppedUrl),
                    durationMs = clip.duration,
                    configModel = ClipConfigModel(
                        clip.config.filter,
                        clip.config.adjustFit,
                        clip.config.filpped,
                        clip.config.animation
                    ),
                    textModels = clip.texts.map { text ->
                        TextModel(
                            content = text.content,
                            scaleFactory = text.scaleFactory,
                            matrix = text.matrix,
                            config = TextConfigModel(
                                text.config.screenWidth,
                                text.config.screenHeight,
                                text.config.dx, text.config.dy,
                                text.config.rotation
                            ),
                            styleModel = TextStyleModel(
                                text.style.textColor,
                                text.style.backgroundColor,
                                text.style.fontName, text.style.fontFilePath
                            )
                        )
                    }
                )
            },
            transitionModels = media.transitions.map { transition ->
                TransitionModel(transition.type, transition.duration)
            },
            decorations = media.decotations.map { decoration ->
                DecorationModel(decoration.url, decoration.durationMs)
            },
            videoUrl = media.videoUrl,
            isdraft = media.isDraft,
            useTemplate = media.useTemplate,
            newCreated = media.newCreated
        )
    }
}
