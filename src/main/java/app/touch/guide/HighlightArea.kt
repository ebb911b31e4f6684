/*
 * Describes a region to highlight: its bounds, plus a corner size or a circle flag.
 */
package app.touch.guide

import android.graphics.Rect

data class HighlightArea(val rect: Rect, var cornerSize: Int, var isCircle: Boolean) {

    override fun toString(): String {
        return "HightlightArea(rect=$rect, cornerSize=$cornerSize, isCircle=$isCircle)"
    }
}
