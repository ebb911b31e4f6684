/*
 * Carries a text sticker's style between components as a Parcelable data class; by default the
 * text is white on a transparent background.
 */
package com.rallevex.slideshow.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/**
 * Colours and font of a text sticker; an empty font path means the default typeface.
 */
data class TextStyleModel(
    var textColor: Int = Color.WHITE,
    var backgroundColor: Int = Color.TRANSPARENT,
    var fontName: String = "",
    var fontFilePath: String = ""
) : Parcelable {

    /**
     * Fields are written in declaration order, two ints and then two strings; createFromParcel
     * reads them back in the same order, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textColor)
        parcel.writeInt(backgroundColor)
        parcel.writeString(fontName)
        parcel.writeString(fontFilePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextStyleModel> {
            override fun createFromParcel(parcel: Parcel): TextStyleModel {
                // The argument order follows both the write order and the constructor's parameter
                // order.
                return TextStyleModel(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TextStyleModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
