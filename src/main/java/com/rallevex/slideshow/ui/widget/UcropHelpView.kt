/*
 * A view that consumes every touch it receives while touchEnabled is true, declines all of them
 * when it is false, and handles none itself.
 */
package com.rallevex.slideshow.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class UcropHelpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    var touchEnabled = true

    override fun onTouchEvent(event: MotionEvent?) = touchEnabled
}
