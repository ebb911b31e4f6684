/*
 * Converts TextModel to and from a JSON object with the keys content, scaleFactory, matrix, config
 * and styleModel, handing each value to a field adapter obtained from Moshi. Reading records which
 * keys appeared in a bit mask and builds the model through the Kotlin defaults constructor, so
 * absent keys take the defaults declared on TextModel. Writing emits the keys in the same order.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextModelJsonAdapter(moshi: Moshi) : JsonAdapter<TextModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content",
            "scaleFactory", "matrix", "config", "styleModel")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "content")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
            emptySet(), "scaleFactory")

    private val nullableFloatArrayAdapter: JsonAdapter<FloatArray?> =
            moshi.adapter<FloatArray?>(FloatArray::class.java, emptySet(), "matrix")

    private val textConfigModelAdapter: JsonAdapter<TextConfigModel> =
            moshi.adapter<TextConfigModel>(TextConfigModel::class.java, emptySet(), "config")

    private val textStyleModelAdapter: JsonAdapter<TextStyleModel> =
            moshi.adapter<TextStyleModel>(TextStyleModel::class.java, emptySet(), "styleModel")

    /**
     * Cached after the first reflective lookup; volatile so other threads see it, and a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TextModel>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TextModel").append(')')
    }

    override fun fromJson(reader: JsonReader): TextModel {
        var content: String? = null
        var scaleFactory: Float? = 0f
        var matrix: FloatArray? = null
        var config: TextConfigModel? = null
        var styleModel: TextStyleModel? = null
        // All bits start set; each key read clears the bit at its parameter index, so an object
        // holding only content ends with 0xFFFFFFFE and the other four fields take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there,
            // whose name and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null field fails with an error naming the
                    // field and reader path rather than falling back to the default.
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    scaleFactory = floatAdapter.fromJson(reader)
                    if (scaleFactory == null) {
                        throw Util.unexpectedNull("scaleFactory", "scaleFactory", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // matrix may be null, so there is no check; an explicit null still clears its
                    // bit.
                    matrix = nullableFloatArrayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    config = textConfigModelAdapter.fromJson(reader)
                    if (config == null) {
                        throw Util.unexpectedNull("config", "config", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    styleModel = textStyleModelAdapter.fromJson(reader)
                    if (styleModel == null) {
                        throw Util.unexpectedNull("styleModel", "styleModel", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // the defaults constructor fills in every parameter whose bit is still set in mask0
        @Suppress("UNCHECKED_CAST")
        val constructorRef = this.constructorRef ?:
                TextModel::class.java.getDeclaredConstructor(String::class.java,
                Float::class.javaPrimitiveType, FloatArray::class.java, TextConfigModel::class.java,
                TextStyleModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Fields never read arrive as null, except scaleFactory's 0f, and the constructor ignores
        // them because their mask bits are still set.
        return constructorRef.newInstance(
                content,
                scaleFactory,
                matrix,
                config,
                styleModel,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: TextModel?) {
        // Null is refused here; callers that need null support wrap the adapter with nullSafe, as
        // the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("scaleFactory")
        floatAdapter.toJson(writer, value.scaleFactory)
        writer.name("matrix")
        nullableFloatArrayAdapter.toJson(writer, value.matrix)
        writer.name("config")
        textConfigModelAdapter.toJson(writer, value.config)
        writer.name("styleModel")
        textStyleModelAdapter.toJson(writer, value.styleModel)
        writer.endObject()
    }
}
