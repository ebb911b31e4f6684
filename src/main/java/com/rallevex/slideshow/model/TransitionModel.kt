/*
 * A Parcelable value describing one transition between clips; by default there is no transition
 * and the duration is 1000 ms.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The transition between two clips: its type (0 = none) and its length in ms.
 */
data class TransitionModel(
    var type: Int = 0,
    var duration: Long = 1000L
) : Parcelable {

    /**
     * The int type is written before the long duration, which matches the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransitionModel> {
            override fun createFromParcel(parcel: Parcel): TransitionModel {
                return TransitionModel(parcel.readInt(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<TransitionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
