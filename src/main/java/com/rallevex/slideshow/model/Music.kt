/*
 * Holds one track's metadata together with mutable download and playback state. It can be
 * converted to JSON through Moshi and passed between Android components as a Parcel. writeToParcel
 * and Creator.createFromParcel must handle the eleven properties in the same order and the same
 * encoding.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import ui.adapter.Diffable

@JsonClass(generateAdapter = true)
data class Music constructor(
    val id: String,
    val musicName: String = "",
    val singerName: String = "",
    val duration: String = "",
    var downloadPorgress: Float = 0f,
    val genre: String = "",
    val onlinePath: String = "",
    var localPath: String = "",
    var playable: Boolean = false,
    var playing: Boolean = false,
    var selected: Boolean = false
) : Diffable, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Music> =
            Creator()
    }

    /**
     * Both checks use data-class equality over every property, including the mutable progress and
     * playback flags, so a changed flag makes two items count as different.
     */
    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable) =
        oldItem == newItem

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(musicName)
        parcel.writeString(singerName)
        parcel.writeString(duration)
        parcel.writeFloat(downloadPorgress)
        parcel.writeString(genre)
        parcel.writeString(onlinePath)
        parcel.writeString(localPath)
        // Booleans are written as the ints 1 or 0, and createFromParcel treats any nonzero int as
        // true.
        parcel.writeInt(if (playable) 1 else 0)
        parcel.writeInt(if (playing) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
    }

    class Creator : Parcelable.Creator<Music> {
        override fun createFromParcel(parcel: Parcel): Music =
            Music(
                id = parcel.readString()!!,
                musicName = parcel.readString()!!,
                singerName = parcel.readString()!!,
                duration = parcel.readString()!!,
                downloadPorgress = parcel.readFloat(),
                genre = parcel.readString()!!,
                onlinePath = parcel.readString()!!,
                localPath = parcel.readString()!!,
                playable = parcel.readInt() != 0,
                playing = parcel.readInt() != 0,
                selected = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<Music?> =
            arrayOfNulls(size)
    }
}
