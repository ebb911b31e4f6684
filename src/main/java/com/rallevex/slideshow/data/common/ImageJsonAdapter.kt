/*
 * Converts Image to and from a JSON object with the keys url and croppedUrl. One String adapter
 * parses both values, and each key it reads clears a mask bit. The object is built through Image's
 * reflective defaults constructor, so when croppedUrl is absent it is derived from url. toJson
 * writes both keys every time.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "croppedUrl")

    /**
     * This String adapter is shared by url and croppedUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Image)"

    override fun fromJson(reader: JsonReader): Image {
        var url: String? = null
        var croppedUrl: String? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use defaults.
        var mask_0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader
                        )
                    mask_0 = mask_0 and 0xfffffffe.toInt()
                }
                1 -> {
                    croppedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "croppedUrl",
                        "croppedUrl", reader
                    )
                    // If croppedUrl never appears, bit 1 stays set and the constructor copies url
                    // into it: {"url":"a"} gives mask -2 and croppedUrl "a".
                    mask_0 = mask_0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // An unmatched key is skipped as a name and value pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<Image>? = constructorRef
        return if (localConstructor == null) {
            // The signature is url, croppedUrl, the Int mask, then the marker type.
            val constructor = Image::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(url, croppedUrl, mask_0, null)
    }

    /**
     * Writes both keys, even when croppedUrl equals url; a null value throws.
     */
    override fun toJson(writer: JsonWriter, value: Image?) {
        if (value === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("croppedUrl")
        stringAdapter.toJson(writer, value.croppedUrl)
        writer.endObject()
    }
}
