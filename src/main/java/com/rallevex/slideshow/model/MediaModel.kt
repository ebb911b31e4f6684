/*
 * Holds an editable slideshow project and turns it into three other forms: timeline rows for the
 * editor, a Media row for storage and a linked Timeline for playback. The project is made of
 * clips, transitions between neighbouring clips, optional audio and decorations. Editing methods
 * either change the list entries in place or swap in new lists. backupMedia snapshots clips,
 * transitions and audio so that restoreMedia can undo the edits made since. The code expects one
 * transition fewer than there are clips, with transition i sitting between clip i and clip i + 1.
 */
package com.rallevex.slideshow.model

import android.os.Parcelable
import app.timeline.item.TimelineItem
import app.media.model.AudioConfig
import app.media.model.AudioMediaItem
import app.media.model.CompositeItem
import app.media.model.ImageConfig
import app.media.model.ImageMediaItem
import app.media.model.MediaSource
import app.media.model.Timeline
import app.media.model.TransitionConfig
import com.rallevex.slideshow.data.common.Audio
import com.rallevex.slideshow.data.common.Clip
import com.rallevex.slideshow.data.common.ClipConfig
import com.rallevex.slideshow.data.common.Decoration
import com.rallevex.slideshow.data.common.Image
import com.rallevex.slideshow.data.common.Text
import com.rallevex.slideshow.data.common.TextConfig
import com.rallevex.slideshow.data.common.TextStyle
import com.rallevex.slideshow.data.common.Transition
import com.rallevex.slideshow.data.media.Media
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only the constructor properties are parcelled and serialised, so the backup fields below do not
 * survive a parcel or JSON round trip.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class MediaModel(
    var name: String = System.currentTimeMillis().toString(),
    var audioModel: AudioModel? = null,
    var clipModels: List<ClipModel> = emptyList(),
    var transitionModels: List<TransitionModel> = emptyList(),
    var decorations: List<DecorationModel> = emptyList(),
    var videoUrl: String = "",
    var isdraft: Boolean = false,
    var useTemplate: Boolean = false,
    var newCreated: Boolean = false
) : Parcelable {
    @Transient
    private var backupClips = mutableListOf<ClipModel>()
    @Transient
    private var backupTransitions = mutableListOf<TransitionModel>()
    @Transient
    private var backupAudio: AudioModel? = null

    /**
     * Changes the transition in place, which leaves a snapshot from backupMedia untouched because
     * that snapshot holds copies.
     */
    fun updateTransition(i: Int, type: Int) {
        transitionModels[i].type = type
    }

    fun updateTransitions(type: Int) {
        transitionModels.forEach { it.type = type }
    }

    /**
     * Clip i lands at index 2 * i, so currentIndex counts clips. For example, 3 clips and 2
     * transitions give [c0, t0, c1, t1, c2], and currentIndex 1 selects index 2. clipModels must
     * not be empty, because last() throws on an empty list.
     */
    fun getTimelineItems(currentIndex: Int): List<TimelineItem> {
        val items = clipModels.zip(transitionModels).flatMap { (clip, transition) ->
            listOf(
                TimelineItem(url = clip.imageModel.croppedUrl),
                TimelineItem(transitionType = transition.type)
            )
        }.toMutableList().apply {
            add(
                TimelineItem(url = clipModels.last().imageModel.croppedUrl)
            )
        }
        items[currentIndex * 2].selected = true
        return items
    }

    fun backupMedia() {
        backupClips.clear()
        backupTransitions.clear()
        // Each clip is copied together with a fresh configModel, so updateClipsFilter on the live
        // clips does not reach the snapshot. imageModel and textModels are still shared, because
        // data class copy is shallow.
        backupClips.addAll(clipModels.map {
            it.copy(configModel = it.configModel.copy())
        })
        backupTransitions.addAll(transitionModels.map {
            it.copy()
        })
        backupAudio = audioModel?.copy()
    }

    /**
     * Every clip gets the same length, so mediaDurationMs becomes the clip count times duration,
     * for example 4 × 3000 = 12000.
     */
    fun updateClipsDuration(duration: Long) {
        clipModels.forEach { it.durationMs = duration }
    }

    fun updateClipsFilter(filter: Int) {
        clipModels.forEach { it.configModel.filter = filter }
    }

    fun restoreMedia() {
        // Nothing is restored unless a backup with at least one clip and one transition exists.
        // Clearing the backups afterwards makes a second call do nothing.
        if (backupClips.isNotEmpty() && backupTransitions.isNotEmpty()) {
            audioModel = backupAudio?.copy()
            clipModels = backupClips.toList()
            transitionModels = backupTransitions.toList()
            backupTransitions.clear()
            backupClips.clear()
            backupAudio = null
        }
    }

    /**
     * Removes the clip together with the transition after it. For the last clip it removes the
     * final transition instead, so the list stays one shorter than clipModels. With clips c0..c2,
     * index 0 drops t0 and index 2 drops t1.
     */
    fun removeTimelineItem(index: Int) {
        val isLast = index == clipModels.lastIndex
        // The minus operator removes the first element equal to that clip, using data class
        // equality.
        clipModels = clipModels - clipModels[index]
        transitionModels = transitionModels.toMutableList().apply {
            if (!isLast) {
                removeAt(index)
            } else {
                removeAt(lastIndex)
            }
        }
    }

    /**
     * Narrows the project to clips index and index + 1 and the single transition between them, so
     * index must be below clipModels.lastIndex. The full lists come back only through restoreMedia
     * after an earlier backupMedia.
     */
    fun croppedWithTransition(index: Int) {
        clipModels = listOf(clipModels[index], clipModels[index + 1])
        transitionModels = listOf(transitionModels[index])
    }

    /**
     * Sums as Double and truncates to Long; an empty clip list gives 0.
     */
    val mediaDurationMs
        get() = clipModels.sumByDouble {
            it.durationMs.toDouble()
        }.toLong()

    val imageTimelineItems
        get() = clipModels.map {
            TimelineItem(url = it.imageModel.croppedUrl)
        }.toMutableList().apply {
            // Throws IndexOutOfBoundsException when clipModels is empty.
            this[0].selected = true
        }

    /**
     * The row stored for this model (the reverse of MediaMapper.getMedia); a new row, as the model
     * carries no id.
     */
    fun toMedia() = Media(
        name = name,
        isDraft = isdraft,
        duration = mediaDurationMs,
        videoUrl = videoUrl,
        audio = audioModel?.let {
            Audio(it.name, it.artist, it.url, it.volume, it.durationUs, it.startUs, it.endUs)
        },
        clips = clipModels.map { clip ->
            Clip(
                Image(clip.imageModel.sourceUrl, clip.imageModel.croppedUrl),
                clip.durationMs,
                with(clip.configModel) { ClipConfig(filter, adjustFit, filpped, animation) },
                clip.textModels.map { text ->
                    Text(
                        text.content, text.scaleFactory, text.matrix,
                        with(text.config) { TextConfig(screenWidth, screenHeight, dx, dy, rotation) },
                        with(text.styleModel) { TextStyle(textColor, backgroundColor, fontName, fontFilePath) }
                    )
                }
            )
        },
        transitions = transitionModels.map { Transition(it.type, it.duration) },
        decotations = decorations.map { Decoration(it.url, it.durationMs) },
        useTemplate = useTemplate,
        newCreated = newCreated
    )

    val timeline: Timeline
        get() {
            // Null when the project has no audio, so the Timeline then carries no audio source.
            val audioSource = audioModel?.let { audio ->
                MediaSource(
                    AudioMediaItem(
                        audio.url,
                        audio.getRealDuration()
                    ), AudioConfig(
                        startUs = audio.startUs,
                        endUs = audio.endUs,
                        volume = audio.volume
                    )
                )
            }
            // An empty placeholder head; inside the lambdas below, firstMedia names a pair element
            // and not this placeholder.
            val firstMedia = MediaSource()
            val mediaSources = clipModels.map {
                MediaSource(
                    ImageMediaItem(
                        it.id,
                        it.imageModel.croppedUrl,
                        it.durationMs
                    ), ImageConfig(
                        it.configModel.adjustFit,
                        it.configModel.filpped,
                        it.configModel.filter,
                        it.configModel.animation
                    )
                )
            }
            // Pairs each clip with the next one and takes its type from transitionModels[i]. The
            // item uses the fixed value 1000L, not TransitionModel.duration.
            val transitionSources = mediaSources.zipWithNext()
                .mapIndexed { i, (firstMedia, secondMedia) ->
                    MediaSource(
                        CompositeItem(
                            firstMedia.mediaItem as ImageMediaItem,
                            secondMedia.mediaItem as ImageMediaItem,
                            1000L,
                            ""
                        ),
                        TransitionConfig(
                            firstMedia.config as ImageConfig,
                            secondMedia.config as ImageConfig,
                            transitionModels[i].type
                        )
                    )
                }
            // Interleaves clips and transitions, so 3 clips give [m0, tr0, m1, tr1, m2].
            val mediaList = mediaSources.zip(transitionSources)
                .flatMap { (firstMedia, transition) -> listOf(firstMedia, transition) }
                .plus(mediaSources.last())
            // Chain the sources into a doubly linked list headed by an empty placeholder
            mediaList.forEachIndexed { i, mediaSource ->
                val prevMedia = if (i == 0) {
                    // The first real source points back to the placeholder, which makes
                    // placeholder.nextMedia the head of the chain.
                    firstMedia
                } else {
                    mediaList[i - 1]
                }

                mediaSource.apply {
                    previousMedia = prevMedia
                }
                prevMedia.apply {
                    nextMedia = mediaSource
                }
            }
            // Only the first decoration is used: its url is set as decorateUrl on each source
            // after the placeholder.
            if(decorations.isNotEmpty()) {
                var mediaSource = firstMedia.nextMedia
                while (mediaSource != null) {
                    (mediaSource.mediaItem as ImageMediaItem)
                        .decorateUrl = decorations[0].url
                    mediaSource = mediaSource.nextMedia
                }
            }
            // The Timeline receives the source after the placeholder, although that source's
            // previousMedia still points to the placeholder.
            return Timeline(
                audioSource,
                firstMedia.nextMedia,
            )
        }
}
