/*
 * Converts ImageModel objects to and from JSON objects with two string fields, sourceUrl and
 * croppedUrl, using Moshi. When reading, it notes in a bit mask which fields appeared and passes
 * that mask with the values to a constructor looked up by reflection, so absent fields get the
 * class's default values. Writing always emits both fields in a fixed order.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ImageModelJsonAdapter(moshi: Moshi) : JsonAdapter<ImageModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("sourceUrl", "croppedUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "sourceUrl")

    /**
     * Holds the constructor once it has been looked up, so reflection runs only once. It is
     * volatile so other threads see the stored value; if two threads race, the lookup just runs
     * twice.
     */
    @Volatile
    private var constructorRef: Constructor<ImageModel>? = null

    override fun fromJson(reader: JsonReader): ImageModel {
        var sourceUrl: String? = null
        var croppedUrl: String? = null
        // Each bit that stays set tells the synthetic constructor to use that parameter's default value
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips both the name and the value of an unknown key, so the reader is left
                    // at the next field.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of being stored. If the key repeats,
                    // the last value wins.
                    sourceUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sourceUrl",
                                    "sourceUrl", reader).also { throw it }
                    // Clears bit 0. For example, if only sourceUrl is present the mask ends as
                    // 0xfffffffe, so croppedUrl takes its default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    croppedUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("croppedUrl",
                                    "croppedUrl", reader).also { throw it }
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val constructor = this.constructorRef ?:
            ImageModel::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return constructor.newInstance(sourceUrl, croppedUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImageModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceUrl")
        stringAdapter.toJson(writer, value.sourceUrl)
        writer.name("croppedUrl")
        stringAdapter.toJson(writer, value.croppedUrl)
                writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ImageModel").append(')')
    }
}
