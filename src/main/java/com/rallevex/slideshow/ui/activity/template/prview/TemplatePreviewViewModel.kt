/*
 * Loads the template catalogue from the bundled template.json and narrows it to the genre given
 * under the saved-state key "genre". It also holds the playing flag that the activity toggles and
 * reads.
 */
package com.rallevex.slideshow.ui.activity.template.prview

import android.app.Application
import android.text.TextUtils
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.ui.activity.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import shared.app.main.ui.base.BaseViewModel

class TemplatePreviewViewModel @ViewModelInject constructor(
    application: Application,
    private val moshi: Moshi,
    @Assisted private val savedState: SavedStateHandle
) : BaseViewModel(application) {
    internal val playing = MutableLiveData(true)
    /**
     * Emits only when playing actually changes, so setting the same value twice does not notify
     * observers.
     */
    internal val playingState= playing.distinctUntilChanged()
    /**
     * The block runs when templates first gets an active observer and emits the filtered list
     * once.
     */
    internal val templates = liveData {
        val type = Types.newParameterizedType(List::class.java, Template::class.java)
        val json = getApplication<App>()
            .assets.open("template.json")
            .bufferedReader().readText()

        // If the JSON is the literal null, the !! throws.
        val list = moshi.adapter<List<Template>>(type).fromJson(json)!!
        // A missing genre defaults to 0, the recommend list.
        val value = savedState.get<Int>("genre") ?: 0
        val genre = when (value) {
            0 -> "recommend"
            1 -> "birthday"
            2 -> "love"
            3 -> "travel"
            4 -> "anniversary"
            // Code 5 maps to an empty genre, which the filter below treats as every template
            // except those in recommend. Any code outside 0–5 throws.
            5 -> ""
            else -> throw IllegalArgumentException("未知类型")
        }

        val filter = list.filter {
            if (TextUtils.isEmpty(genre)) {
                it.genre != "recommend"
            } else it.genre == genre
        }
        emit(filter)
    }

}
