/*
 * Converts Clip to and from a JSON object with the keys image, duration, config and texts. Nested
 * values are delegated to adapters that Moshi supplies for Image, Long, ClipConfig and List<Text>.
 * fromJson clears a mask bit for each optional key it reads and then builds the Clip through its
 * reflective defaults constructor. image is the one key that must be present. toJson writes all
 * four keys in a fixed order.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClipJsonAdapter(moshi: Moshi) : JsonAdapter<Clip>() {
    /**
     * The index in this list is the value selectName returns, so it must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("image", "duration", "config", "texts")

    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(
        Image::class.java, emptySet(),
        "image"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "duration"
    )

    private val clipConfigAdapter: JsonAdapter<ClipConfig> = moshi.adapter(
        ClipConfig::class.java, emptySet(),
        "config"
    )

    /**
     * The parameterized List<Text> type lets Moshi parse each array element with its Text adapter.
     */
    private val listOfTextAdapter: JsonAdapter<List<Text>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Text::class.java),
        emptySet(), "texts"
    )

    @Volatile
    private var constructorRef: Constructor<Clip>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Clip)"

    override fun fromJson(reader: JsonReader): Clip {
        var image: Image? = null
        var duration: Long? = 0L
        var config: ClipConfig? = null
        var texts: List<Text>? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use defaults.
        var mask_0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Reading image clears no mask bit; instead the value is checked for null just
                // before construction.
                0 -> image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "image",
                    "image", reader
                )
                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration", reader
                    )
                    // Example: if only image and duration appear, mask becomes 0xFFFFFFFD (-3),
                    // and config and texts fall back to Clip's defaults.
                    mask_0 = mask_0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A nested object goes through the ClipConfig adapter, so its own missing keys
                    // get ClipConfig defaults.
                    config = clipConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "config",
                        "config", reader
                    )
                    mask_0 = mask_0 and 0xfffffffb.toInt()
                }
                3 -> {
                    texts = listOfTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "texts", "texts",
                        reader
                    )
                    mask_0 = mask_0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // An unmatched key is skipped as a name and value pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing image key throws missingProperty, which is not the same error as the
        // unexpectedNull thrown when the key is present with a null value.
        val localConstructor: Constructor<Clip>? = constructorRef
        return if (localConstructor == null) {
            // The signature is image, duration, config, texts, then the Int mask and the marker
            // type.
            val constructor = Clip::class.java.getDeclaredConstructor(
                Image::class.java, Long::class.javaPrimitiveType,
                ClipConfig::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(
            image ?: throw Util.missingProperty("image", "image", reader),
            duration, config, texts, mask_0, null
        )
    }

    /**
     * Writes every property, defaults included, and throws on a null value instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: Clip?) {
        if (value === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("config")
        clipConfigAdapter.toJson(writer, value.config)
        writer.name("texts")
        listOfTextAdapter.toJson(writer, value.texts)
        writer.endObject()
    }
}
