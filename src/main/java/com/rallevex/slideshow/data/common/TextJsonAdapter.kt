/*
 * Reads and writes Text as JSON through Moshi, passing each field to its own adapter, including
 * the TextConfig and TextStyle adapters for the nested objects. fromJson gathers fields into
 * locals plus a presence mask, then calls Text's synthetic default-arguments constructor so that
 * absent fields take their declared defaults. Only config must be present. toJson writes all five
 * fields in a fixed order.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
    /**
     * The branch numbers in fromJson are positions in this list, so both must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "scaleFactory", "matrix", "config",
            "style")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
             "content")

    override fun toString(): String = ("GeneratedJsonAdapter(Text)")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(),
             "scaleFactory")

    @Volatile
    private var constructorRef: Constructor<Text>? = null

    private val nullableFloatArrayAdapter: JsonAdapter<FloatArray?> =
            moshi.adapter(FloatArray::class.java, emptySet(), "matrix")

    private val textConfigAdapter: JsonAdapter<TextConfig> = moshi.adapter(TextConfig::class.java,
            emptySet(), "config")

    private val textStyleAdapter: JsonAdapter<TextStyle> = moshi.adapter(TextStyle::class.java,
            emptySet(), "style")

    override fun fromJson(reader: JsonReader): Text {
        var content: String? = null
        // The 0f, like the nulls for content and style, only fills the slot. If the field is
        // absent, its bit stays set and the constructor applies the declared default, here 1f.
        var scaleFactory: Float? = 0f
        var matrix: FloatArray? = null
        var config: TextConfig? = null
        var style: TextStyle? = null
        // Each read field clears its bit. JSON holding only config leaves every checked bit set,
        // so content becomes "", scaleFactory 1f, matrix null and style a default TextStyle.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    scaleFactory = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleFactory", "scaleFactory",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // There is no null check here because matrix is nullable, so a null result
                    // from the adapter is kept.
                    matrix = nullableFloatArrayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // This bit is never cleared. config has no declared default, so the
                    // constructor always takes the value passed in.
                    config = textConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "config", reader)
                }
                4 -> {
                    style = textStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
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
        // The constructor is found by reflection once and cached in the volatile field for later
        // calls.
        val localConstructor = this.constructorRef
                ?: Text::class.java.getDeclaredConstructor(String::class.java,
                Float::class.javaPrimitiveType, FloatArray::class.java, TextConfig::class.java,
                TextStyle::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // A missing config throws missingProperty because it has nothing to fall back on. The
        // trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            /* content */ content,
            /* scaleFactory */ scaleFactory,
            /* matrix */ matrix,
            /* config */ config ?: throw Util.missingProperty("config", "config", reader),
            /* style */ style,
            /* mask0 */ mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Text?) {
        // A null Text throws rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("scaleFactory")
        floatAdapter.toJson(writer, value_.scaleFactory)
        writer.name("matrix")
        nullableFloatArrayAdapter.toJson(writer, value_.matrix)
        writer.name("config")
        textConfigAdapter.toJson(writer, value_.config)
        writer.name("style")
        textStyleAdapter.toJson(writer, value_.style)
        writer.endObject()
    }
}
