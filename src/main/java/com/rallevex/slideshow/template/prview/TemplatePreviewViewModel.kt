/*
 * Loads the bundled template list from a JSON asset, keeps only the templates for the genre index
 * held in saved state, and publishes the result once as LiveData. It also holds a
 * preview-visibility flag and runs template preparation on a background dispatcher, passing the
 * finished media back on the main thread.
 */
package com.rallevex.slideshow.template.prview

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.template.preview.CropTemplateTask
import app.ui.base.TransitionViewModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.ui.activity.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TemplatePreviewViewModel(
    application: Application,
    val moshi: Moshi,
    val savedStateHandle: SavedStateHandle
) : TransitionViewModel(application) {
    val previewVisible = MutableLiveData(true)
    /**
     * Repeated equal values are dropped, so setting previewVisible to true twice notifies
     * observers only once.
     */
    val distinctPreviewVisible = previewVisible.distinctUntilChanged()

    /**
     * The block runs on a coroutine when the LiveData first gets an active observer, and emits a
     * single filtered list.
     */
    val templates: LiveData<List<Template>> = liveData {
        val type = Types.newParameterizedType(List::class.java, Template::class.java)
        val json = getApplication<App>().assets.open("template.json")
            .bufferedReader().readText()
        val allTemplates =
            moshi.adapter<List<Template>>(type).fromJson(json)!!
        // A missing "genre" entry falls back to 0, which means "recommend"; any value outside 0..5
        // throws.
        val genre = when (val genre = savedStateHandle.get<Int>("genre") ?: 0) {
            0 -> "recommend"
            1 -> "birthday"
            2 -> "love"
            3 -> "travel"
            4 -> "anniversary"
            5 -> ""
            else -> throw IllegalArgumentException("未知类型")
        }
        val filterTemplates = allTemplates.filter {
            // Index 5 maps to an empty string, so it keeps every template whose genre is not
            // "recommend". Index 2, for example, keeps only the "love" templates.
            if (TextUtils.isEmpty(genre)) {
                !it.genre.contentEquals("recommend")
            } else {
                it.genre.contentEquals(genre)
            }
        }
        emit(filterTemplates)
    }

    /**
     * Builds the template's media off the main thread and hands it to [callback] on the main thread.
     */
    fun prepareTemplate(index: Int, callback: (MediaModel) -> Unit) {
        // The work runs on Dispatchers.Default, and the nested launch on Dispatchers.Main lets the
        // callback touch views.
        viewModelScope.launch(Dispatchers.Default) {
            CropTemplateTask(this@TemplatePreviewViewModel, index) { media ->
                launch(Dispatchers.Main) { callback(media) }
            }.crop()
        }
    }
}
