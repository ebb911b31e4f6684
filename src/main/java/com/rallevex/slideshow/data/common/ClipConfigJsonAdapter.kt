/*
 * Converts ClipConfig to and from a JSON object with the keys filter, adjustFit, filpped and
 * animation. fromJson reads the keys in any order into locals and clears one mask bit per key it
 * finds. It then calls ClipConfig's reflective defaults constructor with the four values and the
 * mask, so absent keys get the class defaults. toJson always writes all four keys. The Int and
 * Boolean parsing comes from adapters taken from the Moshi instance.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClipConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ClipConfig>() {
    /**
     * selectName returns an index into this list, so the branch numbers in fromJson must follow
     * this exact order, or values land in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("filter", "adjustFit", "filpped", "animation")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "filter"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(),
        "adjustFit"
    )

    @Volatile
    private var constructorRef: Constructor<ClipConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ClipConfig)"

    override fun fromJson(reader: JsonReader): ClipConfig {
        // These starting values only fill constructor slots: while a slot's mask bit stays set,
        // the constructor uses ClipConfig's own default instead.
        var filter: Int? = 0
        var adjustFit: Boolean? = false
        var filpped: Boolean? = false
        var animation: Int? = 0
        // A cleared bit marks a property read from JSON; set bits make the constructor use defaults.
        var mask_0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filter", "filter",
                        reader
                    )
                    // Example: JSON with only filter and animation clears bits 0 and 3, which
                    // leaves mask 0xFFFFFFF6 (-10), so adjustFit and filpped take their defaults.
                    mask_0 = mask_0 and 0xfffffffe.toInt()
                }
                1 -> {
                    adjustFit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adjustFit",
                        "adjustFit", reader
                    )
                    mask_0 = mask_0 and 0xfffffffd.toInt()
                }
                2 -> {
                    filpped = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filpped",
                        "filpped", reader
                    )
                    mask_0 = mask_0 and 0xfffffffb.toInt()
                }
                3 -> {
                    animation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "animation",
                        "animation", reader
                    )
                    mask_0 = mask_0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // An unknown key gives -1, and both its name and value are skipped so that the
                    // reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<ClipConfig>? = constructorRef
        return if (localConstructor == null) {
            // The parameters are the four property types, then the Int mask, then the marker type;
            // if they do not match, getDeclaredConstructor throws NoSuchMethodException.
            val constructor = ClipConfig::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(filter, adjustFit, filpped, animation, mask_0, null)
    }

    override fun toJson(writer: JsonWriter, value: ClipConfig?) {
        if (value === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filter")
        intAdapter.toJson(writer, value.filter)
        writer.name("adjustFit")
        booleanAdapter.toJson(writer, value.adjustFit)
        writer.name("filpped")
        booleanAdapter.toJson(writer, value.filpped)
        writer.name("animation")
        intAdapter.toJson(writer, value.animation)
        writer.endObject()
    }
}
