/*
 * Reads and writes TextConfig as a JSON object with five named fields through Moshi. fromJson
 * gathers each known field into a local and records in a bit mask which fields appeared. It then
 * builds the object through Kotlin's synthetic default-arguments constructor, so absent fields
 * take their declared defaults. toJson always writes all five fields in one fixed order.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TextConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TextConfig>() {
    /**
     * selectName returns a name's position in this list, so the branch numbers in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("screenWidth", "screenHeight", "dx", "dy",
            "rotation")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
             "screenWidth")

    override fun toString(): String = ("GeneratedJsonAdapter(TextConfig)")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(),
             "dx")

    @Volatile
    private var constructorRef: Constructor<TextConfig>? = null

    override fun fromJson(reader: JsonReader): TextConfig {
        var screenWidth: Int? = 0
        var screenHeight: Int? = 0
        var dx: Float? = 0f
        var dy: Float? = 0f
        var rotation: Float? = 0f
        // A set bit i means parameter i was absent and should get its default, and each branch
        // clears its own bit. For example, JSON holding only dx leaves 0xfffffffb, so every field
        // except dx takes its default of zero.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for this non-null field throws unexpectedNull instead
                    // of falling back to the default; the other four branches behave the same way.
                    screenWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenWidth", "screenWidth", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    screenHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenHeight", "screenHeight", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    dx = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dx", "dx", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    dy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dy", "dy", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    rotation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotation", "rotation", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<TextConfig> = this.constructorRef ?:
                TextConfig::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask, then a null in the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            screenWidth,
            screenHeight,
            dx,
            dy,
            rotation,
            mask0,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null, so nullable use needs the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: TextConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("screenWidth")
        intAdapter.toJson(writer, value.screenWidth)
        writer.name("screenHeight")
        intAdapter.toJson(writer, value.screenHeight)
        writer.name("dx")
        floatAdapter.toJson(writer, value.dx)
        writer.name("dy")
        floatAdapter.toJson(writer, value.dy)
        writer.name("rotation")
        floatAdapter.toJson(writer, value.rotation)
        writer.endObject()
    }
}
