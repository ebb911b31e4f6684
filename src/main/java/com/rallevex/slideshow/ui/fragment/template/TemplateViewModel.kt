package com.rallevex.slideshow.ui.fragment.template

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.ui.base.TransitionViewModel
import app.bitmap.cache.PreferenceLiveData
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.ui.activity.App
import d.e.b.b.e.a.jd2
import d.h.a.y

class TemplateViewModel(
    application: Application,
    private val moshi: y,
    savedStateHandle: SavedStateHandle
) : TransitionViewModel(application) {

    var currentTemplate: Template? = null

    /**
     * Backed by the "guide_two" key in the "slideshow" preferences, defaulting to false.
     */
    private val guideShown = PreferenceLiveData(
        getApplication<App>().getSharedPreferences("slideshow", Context.MODE_PRIVATE),
        "guide_two", false
    )

    /**
     * Parses template.json from assets as a Moshi list of Template on construction; the non-null
     * assertion fails if the JSON is the literal null.
     */
    var templates: List<Template> = with(moshi) {
        val templateList = jd2.p1(List::class.java, Template::class.java)
        val inputStream =
            getApplication<App>().assets.open("template.json").bufferedReader().readText()
        b<List<Template>>(templateList).fromJson(inputStream)
    }!!
}
