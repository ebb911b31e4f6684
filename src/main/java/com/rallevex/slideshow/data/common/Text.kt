/*
 * Holds a piece of text with its scale, an optional float matrix, a config and a style. Equality
 * and hashing are written by hand so that two Text objects with equal matrix contents match even
 * when the arrays are different objects.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Text(
    var content: String = "",
    var scaleFactory: Float = 1f,
    var matrix: FloatArray? = null,
    var config: TextConfig,
    var style: TextStyle = TextStyle()
) {
    // The matrix is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Text

        if (content != other.content) return false
        if (scaleFactory != other.scaleFactory) return false
        val matrix = this.matrix
        // If both matrices are null they count as equal, but if only one is null the objects are
        // unequal.
        if (matrix != null) {
            val otherMatrix = other.matrix ?: return false
            if (!matrix.contentEquals(otherMatrix)) return false
        } else if (other.matrix != null) return false
        if (config != other.config) return false
        if (style != other.style) return false

        return true
    }

    /**
     * Folds every field with the usual 31 multiplier and uses the array's content hash, so objects
     * equal under equals hash alike. A null matrix adds 0.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + scaleFactory.hashCode()
        result = 31 * result + (matrix?.contentHashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }
}
