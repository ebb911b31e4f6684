/*
 * Carries a decoration URL and a duration in milliseconds. It can be read from JSON through Moshi
 * and passed between Android components as a Parcelable with a hand-written parcel layout.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DecorationModel(
    val url: String = "",
    val durationMs: Long = 0L
) : Parcelable {

    /**
     * Writes url then durationMs, and createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(durationMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DecorationModel> = Creator()
    }

    class Creator : Parcelable.Creator<DecorationModel> {
        override fun createFromParcel(parcel: Parcel): DecorationModel {
            // readString()!! throws if the parcel holds a null string at this position.
            return DecorationModel(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<DecorationModel?> {
            return arrayOfNulls(size)
        }
    }
}
