/*
 * Reads and writes TextStyle objects as JSON objects with the keys textColor, backgroundColor,
 * fontName and fontFilePath, using Moshi's Int and String adapters for the values. Reading
 * collects the keys present and records which ones were supplied in a bitmask. It then builds the
 * object through TextStyle's default-arguments constructor, which is looked up by reflection once
 * and cached, so absent keys take TextStyle's own defaults. Writing always emits all four keys in
 * that order.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextStyleJsonAdapter(moshi: Moshi) : JsonAdapter<TextStyle>() {

    /**
     * The key order here fixes the indices that selectName returns: 0 for textColor, 1 for
     * backgroundColor, 2 for fontName and 3 for fontFilePath, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("textColor", "backgroundColor", "fontName", "fontFilePath")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "textColor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fontName")

    @Volatile
    private var constructorRef: Constructor<TextStyle>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TextStyle)"

    override fun fromJson(reader: JsonReader): TextStyle {
        var textColor: Int = 0
        var backgroundColor: Int = 0
        var fontName: String? = null
        var fontFilePath: String? = null
        // Each set bit tells the constructor to use the default for that parameter; -1 starts with
        // every bit set, and each key read clears its own bit. With only textColor and fontName
        // present, the mask ends as -1 and ~1 and ~4, so backgroundColor and fontFilePath keep
        // their defaults and the placeholder 0 and null are ignored.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped along with their whole value, so
                    // unknown fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a key throws through Util.unexpectedNull rather
                    // than falling back to the default.
                    textColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
                            "textColor", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    backgroundColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "backgroundColor", "backgroundColor", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontName",
                            "fontName", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fontFilePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fontFilePath", "fontFilePath", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            val constructor = TextStyle::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor.newInstance(textColor, backgroundColor, fontName, fontFilePath, mask0, null)
        } else {
            localConstructor.newInstance(textColor, backgroundColor, fontName, fontFilePath, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, style: TextStyle?) {
        if (style == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("textColor")
        intAdapter.toJson(writer, style.textColor)
        writer.name("backgroundColor")
        intAdapter.toJson(writer, style.backgroundColor)
        writer.name("fontName")
        stringAdapter.toJson(writer, style.fontName)
        writer.name("fontFilePath")
        stringAdapter.toJson(writer, style.fontFilePath)
        writer.endObject()
    }
}
