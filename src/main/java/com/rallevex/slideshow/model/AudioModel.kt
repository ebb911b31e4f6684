/*
 * Describes a music track with its volume and a trimmed range in microseconds. Moshi generates its
 * JSON adapter, and Parcel support is written by hand: writeToParcel and Creator must handle the
 * eight fields in the same order.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioModel(
    val name: String = "",
    val artist: String = "",
    val url: String = "",
    //网络歌曲试听时长(可能为空)
    val estimateDuration: String = "",
    var volume: Int = 100,
    val durationUs: Long = -1,
    var startUs: Long = 0,
    var endUs: Long = durationUs,
) : Parcelable {

    /**
     * Reordering these writes without changing createFromParcel to match would load strings into
     * the wrong fields and shift the longs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(artist)
        parcel.writeString(url)
        parcel.writeString(estimateDuration)
        parcel.writeInt(volume)
        parcel.writeLong(durationUs)
        parcel.writeLong(startUs)
        parcel.writeLong(endUs)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AudioModel> {
        override fun createFromParcel(parcel: Parcel): AudioModel {
            // Arguments are positional, so they follow the constructor order, which matches the
            // order writeToParcel uses.
            return AudioModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AudioModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable mechanism looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AudioModel> = Creator()
    }

    /**
     * endUs defaults to durationUs, so an untrimmed model returns its full duration; startUs
     * 2,000,000 and endUs 5,000,000 give 3,000,000 µs.
     */
    fun getRealDuration() = endUs - startUs
}
