/*
 * Holds one slideshow clip: an image, a duration defaulting to 3000 ms, a config, text overlays
 * and an id drawn at random when none is given. It is written to a Parcel by writeToParcel and
 * rebuilt by the CREATOR companion, which must read fields in the same order they were written.
 */
package com.rallevex.slideshow.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlin.random.Random

@JsonClass(generateAdapter = true)
data class ClipModel(
    var imageModel: ImageModel,
    var durationMs: Long = 3000,
    var configModel: ClipConfigModel = ClipConfigModel(),
    var textModels: List<TextModel> = emptyList(),
    var id: Int = Random.nextInt()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        imageModel.writeToParcel(parcel, 0)
        parcel.writeLong(durationMs)
        configModel.writeToParcel(parcel, 0)
        // The list size is written first so createFromParcel knows how many TextModel records
        // follow. An empty list writes just 0.
        parcel.writeInt(textModels.size)
        textModels.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Takes every field except id from the other clip, so this clip keeps its own identity.
     */
    fun updateClip(clipModel: ClipModel) {
        imageModel = clipModel.imageModel.copy()
        durationMs = clipModel.durationMs
        configModel = clipModel.configModel.copy()
        textModels = clipModel.textModels.toList()
    }

    companion object CREATOR : Parcelable.Creator<ClipModel> {
        override fun createFromParcel(parcel: Parcel): ClipModel {
            return ClipModel(
                ImageModel.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                ClipConfigModel.CREATOR.createFromParcel(parcel),
                mutableListOf<TextModel>().apply {
                    // The count read here is the size written in writeToParcel. Kotlin evaluates
                    // these arguments left to right, which matches the write order.
                    repeat(parcel.readInt()) {
                        add(TextModel.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ClipModel?> {
            return arrayOfNulls(size)
        }
    }
}
