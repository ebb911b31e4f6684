/*
 * Holds the template editor's state on top of BaseEditViewModel. It builds the clip list for the
 * strip, keeps the hash that marks the media as saved, and gives the screen short names for base
 * operations such as stopping, saving, toggling playback and running tasks.
 */
package com.rallevex.slideshow.template.edit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.rallevex.slideshow.model.ClipModel
import kotlinx.coroutines.CoroutineScope
import app.di.BaseEditViewModel
import app.data.media.MediaMapper
import app.bitmap.cache.ImagePool
import com.rallevex.slideshow.model.MediaItem
import com.umeng.analytics.MobclickAgent

class TemplateEditViewModel(
    application: Application,
    repository: MediaMapper,
    imagePool: ImagePool,
    stateHandle: SavedStateHandle
) : BaseEditViewModel(repository, imagePool, application, stateHandle) {

    /**
     * Built once, when the LiveData first gets an active observer: one item per clip from its
     * cropped image URL, with the item at clipIndex selected. clipIndex must therefore be a valid
     * index into clipModels.
     */
    val mediaItems: LiveData<List<MediaItem>> = liveData {
        val mediaItems = media.clipModels.map {
            MediaItem(it.imageModel.croppedUrl)
        }
        mediaItems[clipIndex].selected = true
        emit(mediaItems)
    }

    init {
        // The media as opened counts as saved, so back without a change leaves without asking.
        mediaHash = media.hashCode()
    }

    /**
     * The player that draws the preview.
     */
    val renderer get() = player

    fun runTask(task: (CoroutineScope) -> Unit) = launchDefault(task)

    fun pauseForSeek() = stop()

    fun updateClip2(clip: ClipModel) = updateCurrentClip(clip)

    fun onCenterButtonClick() {
        save()
    }

    fun onOverlayClick() {
        togglePlayback()
    }

    /**
     * Every toggle, the overlay click included, logs an analytics event after the base toggle.
     */
    override fun togglePlayback() {
        super.togglePlayback()
        MobclickAgent.onEvent(getApplication<Application>(), "template_edit_click", mapOf("播放视频" to "1"))
    }
}
