/*
 * Holds four clip settings as a data class that Moshi can serialise and that can be written to and
 * restored from an Android Parcel.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClipConfigModel(
        var filter: Int = 0,
        var adjustFit: Boolean = true,
        var filpped: Boolean = false,
        var animation: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in declaration order, and createFromParcel reads them back in the
        // same order; changing one side alone shifts every later value.
        dest.writeInt(filter)
        // Booleans travel as ints, 1 or 0; on reading, any nonzero int counts as true.
        dest.writeInt(if (adjustFit) 1 else 0)
        dest.writeInt(if (filpped) 1 else 0)
        dest.writeInt(animation)
    }

    companion object {
        /**
         * Values for the animation field.
         */
        const val ANIMATION_NONE = 0
        const val ANIMATION_ZOOM_IN = 1
        const val ANIMATION_TRANSLATE_LEFT_DOWN = 2
        const val ANIMATION_TRANSLATE_RIGHT_DOWN = 3
        const val ANIMATION_TRANSLATE_LEFT_UP = 4
        const val ANIMATION_TRANSLATE_RIGHT_UP = 5

        @JvmField
        val CREATOR = object : Parcelable.Creator<ClipConfigModel> {
            override fun createFromParcel(source: Parcel): ClipConfigModel {
                return ClipConfigModel(
                        source.readInt(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt())
            }

            override fun newArray(size: Int): Array<ClipConfigModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
