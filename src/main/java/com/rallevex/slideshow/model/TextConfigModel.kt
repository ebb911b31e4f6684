/*
 * Carries a screen size together with an x/y offset and a rotation; Moshi generates its JSON
 * adapter, and Android Parcel support is written by hand.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextConfigModel(
        val screenWidth: Int = 0,
        val screenHeight: Int = 0,
        val dx: Float = 0f,
        val dy: Float = 0f,
        val rotation: Float = 0f
): Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so both sequences must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(screenWidth)
        parcel.writeInt(screenHeight)
        parcel.writeFloat(dx)
        parcel.writeFloat(dy)
        parcel.writeFloat(rotation)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TextConfigModel> {
        override fun createFromParcel(parcel: Parcel): TextConfigModel {
            return TextConfigModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
            )
        }

        /**
         * Only sizes the array; every slot stays null until the framework fills it.
         */
        override fun newArray(size: Int): Array<TextConfigModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TextConfigModel> = Creator()
    }

}
