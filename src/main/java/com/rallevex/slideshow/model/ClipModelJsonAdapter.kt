/*
 * Converts ClipModel to and from a JSON object with five named fields. Each field goes through its
 * own Moshi adapter. When reading, a bit mask records which optional fields were present. The
 * instance is then built through Kotlin's synthetic default-arguments constructor, so absent
 * fields take their declared defaults. The constructor is looked up once by reflection and cached.
 * Writing emits all five fields in a fixed order.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClipModelJsonAdapter(moshi: Moshi) : JsonAdapter<ClipModel>() {
    /**
     * The index of each name here is the number selectName returns in fromJson, so the order must
     * match the branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("imageModel", "durationMs", "configModel", "textModels", "id")
    private val imageModelAdapter: JsonAdapter<ImageModel> =
        moshi.adapter(ImageModel::class.java, emptySet(), "imageModel")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "durationMs")
    private val clipConfigModelAdapter: JsonAdapter<ClipConfigModel> =
        moshi.adapter(ClipConfigModel::class.java, emptySet(), "configModel")
    private val listOfTextModelAdapter: JsonAdapter<List<TextModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TextModel::class.java),
            emptySet(),
            "textModels")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * Filled lazily on the first read. If two threads race, both look up the same constructor and
     * either result works.
     */
    @Volatile
    private var constructorRef: Constructor<ClipModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ClipModel)"

    override fun fromJson(reader: JsonReader): ClipModel {
        reader.beginObject()
        // All bits start set, meaning "use the default". Each optional field that appears clears
        // its bit: bit 1 for durationMs, then bits 2, 3 and 4. For a JSON object with only
        // durationMs and id, the mask is -1 and -3 and -17, which is -19. That leaves configModel
        // and textModels at their defaults.
        var mask = -1
        var imageModel: ImageModel? = null
        // These placeholders reach the constructor only when their mask bit is still set, and then
        // the default replaces them. A missing duration therefore becomes 3000, and a missing id
        // becomes a fresh random number.
        var durationMs: Long? = 0L
        var configModel: ClipConfigModel? = null
        var textModels: List<TextModel>? = null
        var id: Int? = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                // This branch does not touch the mask, because imageModel has no default and must
                // be present.
                0 -> imageModel = imageModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageModel", "imageModel", reader)
                1 -> {
                    durationMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("durationMs", "durationMs", reader)
                    mask = mask and -3
                }
                2 -> {
                    configModel = clipConfigModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configModel", "configModel", reader)
                    mask = mask and -5
                }
                3 -> {
                    textModels = listOfTextModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textModels", "textModels", reader)
                    mask = mask and -9
                }
                4 -> {
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()

        // The parameter list is the data class's five properties, plus one int for the mask and
        // the default-constructor marker.
        val localConstructor = constructorRef
            ?: ClipModel::class.java.getDeclaredConstructor(
                ImageModel::class.java, Long::class.javaPrimitiveType,
                ClipConfigModel::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Absent or never-read imageModel fails here, after the whole object has been consumed.
        val localImageModel = imageModel ?: throw Util.missingProperty("imageModel", "imageModel", reader)

        return localConstructor.newInstance(
            localImageModel,
            durationMs,
            configModel,
            textModels,
            id,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ClipModel?) {
        // A null value is rejected rather than written as JSON null.
        val v = value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("imageModel")
        imageModelAdapter.toJson(writer, v.imageModel)

        writer.name("durationMs")
        longAdapter.toJson(writer, v.durationMs)

        writer.name("configModel")
        clipConfigModelAdapter.toJson(writer, v.configModel)

        writer.name("textModels")
        listOfTextModelAdapter.toJson(writer, v.textModels)

        writer.name("id")
        intAdapter.toJson(writer, v.id)

        writer.endObject()
    }
}
