/*
 * Converts Decoration to and from a JSON object with the keys url and durationMs. fromJson records
 * which keys it read in a bitmask. It then calls Decoration's reflective defaults constructor, so
 * an absent key keeps the class default. toJson always writes both keys.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DecorationJsonAdapter(moshi: Moshi) : JsonAdapter<Decoration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "durationMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "durationMs"
    )

    @Volatile
    private var constructorRef: Constructor<Decoration>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Decoration)"

    override fun fromJson(reader: JsonReader): Decoration {
        // url starts as null, but while bit 0 stays set the constructor uses Decoration's default
        // empty string, so an absent url yields "".
        var url: String? = null
        var durationMs: Long? = 0L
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
                    durationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "durationMs",
                        "durationMs", reader
                    )
                    // Example: {"url":"x"} clears only bit 0, so mask is -2 and durationMs becomes
                    // the default 0.
                    mask_0 = mask_0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<Decoration>? = constructorRef
        return if (localConstructor == null) {
            // The signature is url, durationMs, the Int mask, then the marker type.
            val constructor = Decoration::class.java.getDeclaredConstructor(
                String::class.java, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(url, durationMs, mask_0, null)
    }

    /**
     * Writes both keys, even if they hold defaults; a null value throws.
     */
    override fun toJson(writer: JsonWriter, value: Decoration?) {
        if (value === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("durationMs")
        longAdapter.toJson(writer, value.durationMs)
        writer.endObject()
    }
}
