/*
 * One row's swipe snapshot: its adapter position and the horizontal offsets of its content and
 * menu views.
 */
package app.slideshow.swipe

data class SwipeStatus(var position: Int = 0,
                       var contentTranslationX: Float = 0f,
                       var menuTranslationX: Float = 0f) {
    override fun toString(): String =
        "Status(position=$position, contentTranslationX=$contentTranslationX, menuTranslationX=$menuTranslationX)"
}
