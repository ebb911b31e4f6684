/*
 * Holds a picked picture's two Uris as strings; Moshi's generated adapter serialises it to JSON
 * and a hand-written Parcelable passes it between components.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A picked picture: the Uri it came from and the Uri of its cropped copy (the source until cropped).
 */
@JsonClass(generateAdapter = true)
data class ImageModel(
    var sourceUrl: String = "",
    var croppedUrl: String = sourceUrl
) : Parcelable {

    /**
     * Write order must match the read order in createFromParcel: sourceUrl first, then croppedUrl.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceUrl)
        parcel.writeString(croppedUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageModel> {
            override fun createFromParcel(parcel: Parcel): ImageModel {
                // The !! relies on both strings being written non-null, which the non-null
                // properties guarantee.
                return ImageModel(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
