/*
 * Supplies the template catalogue parsed from the bundled template.json, the currently chosen
 * template, and a stored flag for the guide.
 */
package com.rallevex.slideshow.ui.fragment.template

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.ui.base.TransitionViewModel
import app.bitmap.cache.PreferenceLiveData
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.ui.activity.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TemplateViewModel(
    application: Application,
    val moshi: Moshi,
    savedStateHandle: SavedStateHandle
) : TransitionViewModel(application) {

    var currentTemplate: Template? = null

    /**
     * Backed by the private slideshow preferences under key guide_two, false until written.
     */
    val guideShown = PreferenceLiveData(
        getApplication<App>().getSharedPreferences("slideshow", Context.MODE_PRIVATE),
        "guide_two", false
    )

    /**
     * Parsed once at construction. A missing asset or malformed JSON throws, and a top-level JSON
     * null fails the !!.
     */
    var templates: List<Template> = with(moshi) {
        val templateList = Types.newParameterizedType(List::class.java, Template::class.java)
        val inputStream =
            getApplication<App>().assets.open("template.json").bufferedReader().readText()
        adapter<List<Template>>(templateList).fromJson(inputStream)
    }!!
}
