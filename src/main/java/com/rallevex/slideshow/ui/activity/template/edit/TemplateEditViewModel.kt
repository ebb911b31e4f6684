/*
 * Builds the template editor's list of media items from the template's clips and logs an analytics
 * event when preview playback starts. Editing, player control and the selected index come from the
 * base edit view model.
 */
package com.rallevex.slideshow.ui.activity.template.edit

import android.app.Application
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.rallevex.slideshow.model.MediaItem
import com.umeng.analytics.MobclickAgent
import slides.core.main.ui.activity.BaseEditViewModel
import slides.core.main.data.repository.ClipRepository
import slides.core.main.image.ImagePool

class TemplateEditViewModel @ViewModelInject constructor(
    application: Application,
    repository: ClipRepository,
    imagePool: ImagePool,
    @Assisted stateHandle: SavedStateHandle
) : BaseEditViewModel(repository, imagePool, application, stateHandle) {

    /**
     * Runs when first observed and emits once: one item per clip, using its cropped image URL.
     * With three clips and selectedIndex 0, only the first item is marked selected, and
     * selectedIndex must be a valid index into the clips.
     */
    val mediaItems: LiveData<List<MediaItem>> = liveData {
        val data = template.clipModels.map {
            MediaItem(it.imageModel.croppedUrl)
        }
            .apply {
                this[selectedIndex].selected = true
            }
        emit(data)
    }

    /**
     * Base playback runs first, then one analytics event is reported with a single attribute.
     */
    override fun play() {
        super.play()
        MobclickAgent.onEvent(getApplication<Application>(), "template_edit_click", mapOf("播放视频" to "1"))
    }
}
