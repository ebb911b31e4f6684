/*
 * Holds the text, scale, matrix, position config and style of one text overlay, and renders it to
 * a bitmap. map2RenderableText sizes the caller's TextPaint from scale and density, loads the
 * font, lays the text out centered, and draws it over a padded rounded background. Parcel writing
 * and reading share one fixed field order, and equals and hashCode compare the matrix by content.
 */
package com.rallevex.slideshow.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import app.media.model.TextOverlay
import com.squareup.moshi.JsonClass
import kotlin.math.ceil

@JsonClass(generateAdapter = true)
data class TextModel(
    var content: String = "",
    var scaleFactory: Float = 1f,
    var matrix: FloatArray? = null,
    var config: TextConfigModel = TextConfigModel(),
    var styleModel: TextStyleModel = TextStyleModel()
) : Parcelable {
    fun map2RenderableText(context: Context, paint: TextPaint): TextOverlay {
        val textSize = 17
        // Base size is 17sp turned into pixels and rounded by the +0.5, then scaled: with
        // scaledDensity 2 and scaleFactory 1.5 this gives 1.5 × 34.5 = 51.75 px.
        paint.textSize = scaleFactory * (context.resources.displayMetrics.scaledDensity * textSize + 0.5f)
        // A font that fails to load yields null here, so drawing falls back to the default
        // typeface instead of throwing.
        val typeface = runCatching { getTypeface(context, styleModel.fontFilePath) }.getOrNull()
        paint.typeface = typeface ?: Typeface.DEFAULT
        // The layout is as wide as the widest line, rounded up, so centered text does not wrap.
        // An empty string yields one empty line of width 0.
        val layoutWidth = content.split("\n").map { ceil(paint.measureText(it)) }.maxOrNull()
        val layout = StaticLayout.Builder.obtain(content, 0, content.length, paint, layoutWidth?.toInt() ?: 0)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val layoutHeight = layout.height
        // Empty content measures 0 wide, so this returns a 1×1 bitmap instead of asking
        // Bitmap.createBitmap for a zero-sized one, which it rejects.
        if (layoutWidth?.toInt() == 0 || layoutHeight == 0) {
            return TextOverlay(
                Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565),
                -1.1f
            )
        }
        // pad the text by 18dp horizontally and 5dp vertically on each side
        val width = (layoutWidth?.toInt() ?: 0) + (18 * context.resources.displayMetrics.density + 0.5f) * 2
        val height = layoutHeight + (5 * context.resources.displayMetrics.density + 0.5f) * 2
        val bitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The background reuses the caller's paint, so its color, size and typeface stay changed
        // after this call returns.
        paint.color = styleModel.backgroundColor
        canvas.drawRoundRect(
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            3 * context.resources.displayMetrics.density + 0.5f,
            3 * context.resources.displayMetrics.density + 0.5f,
            paint
        )
        // Shifting the origin by the padding puts the text inside the rounded background rather
        // than at its corner.
        canvas.translate(
            18 * context.resources.displayMetrics.density + 0.5f,
            5 * context.resources.displayMetrics.density + 0.5f
        )
        // Text attributes are set on the layout's paint after the background pass so the glyphs
        // draw in textColor, not the background color.
        layout.paint.textSize = paint.textSize
        layout.paint.color = styleModel.textColor
        layout.paint.typeface = typeface ?: Typeface.DEFAULT
        layout.draw(canvas)
        return TextOverlay(bitmap, config.dx, config.dy, config.rotation)
    }

    /**
     * substring(7) drops the seven characters of "assets/", so "assets/fonts/a.ttf" opens
     * "fonts/a.ttf" from the asset manager; exceptions thrown here are absorbed by runCatching in
     * map2RenderableText.
     */
    private fun getTypeface(context: Context, fontFilePath: String?): Typeface {
        return when {
            TextUtils.isEmpty(fontFilePath) -> Typeface.DEFAULT
            // paths inside the app assets are prefixed with "assets/"
            fontFilePath!!.startsWith("assets") -> Typeface.createFromAsset(
                context.assets,
                fontFilePath.substring(7)
            )
            else -> Typeface.createFromFile(fontFilePath)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in constructor order and the nested models write inline, so createFromParcel
     * must read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeFloat(scaleFactory)
        parcel.writeFloatArray(matrix)
        config.writeToParcel(parcel, 0)
        styleModel.writeToParcel(parcel, 0)

    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TextModel> {
                override fun createFromParcel(parcel: Parcel): TextModel {
                    return TextModel(
                        parcel.readString()!!,
                        parcel.readFloat(),
                        parcel.createFloatArray(),
                        TextConfigModel.CREATOR.createFromParcel(parcel),
                        TextStyleModel.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<TextModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Overridden because a data class compares a FloatArray by reference; here models with equal
     * matrix values are equal, and hashCode uses contentHashCode to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TextModel

        if (content != other.content) return false
        if (scaleFactory != other.scaleFactory) return false
        if (matrix != null) {
            if (other.matrix == null) return false
            if (!matrix.contentEquals(other.matrix)) return false
        } else if (other.matrix != null) return false
        if (config != other.config) return false
        if (styleModel != other.styleModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + scaleFactory.hashCode()
        result = 31 * result + (matrix?.contentHashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + styleModel.hashCode()
        return result
    }

}
