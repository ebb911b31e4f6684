/*
 * Reads and writes MediaModel as a JSON object through Moshi, handing each property to a child
 * adapter obtained once from the Moshi instance. fromJson accepts the nine keys in any order and
 * records in a bit mask which ones appeared. It then builds the object through MediaModel's
 * default-argument constructor, so properties missing from the JSON take their declared defaults.
 * toJson writes all nine keys in a fixed order through the same child adapters.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaModelJsonAdapter(moshi: Moshi) : JsonAdapter<MediaModel>() {
    /**
     * selectName returns a key's position in this list, so this order fixes which index each when
     * branch in fromJson handles. Keys not in the list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "audioModel", "clipModels",
            "transitionModels", "decorations", "videoUrl", "isdraft", "useTemplate", "newCreated")

    /**
     * Shared by name and videoUrl. The last argument only labels the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val nullableAudioModelAdapter: JsonAdapter<AudioModel?> =
            moshi.adapter(AudioModel::class.java, emptySet(), "audioModel")

    private val listOfClipModelAdapter: JsonAdapter<List<ClipModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ClipModel::class.java),
                    emptySet(), "clipModels")

    private val listOfTransitionModelAdapter: JsonAdapter<List<TransitionModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitionModel::class.java),
                    emptySet(), "transitionModels")

    private val listOfDecorationModelAdapter: JsonAdapter<List<DecorationModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DecorationModel::class.java),
                    emptySet(), "decorations")

    /**
     * One primitive boolean adapter serves isdraft, useTemplate and newCreated.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isdraft")

    @Volatile
    private var constructorRef: Constructor<MediaModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MediaModel)"

    override fun fromJson(reader: JsonReader): MediaModel {
        // These locals start with placeholder values. For any parameter whose mask bit stays set,
        // the default-argument constructor uses its declared default instead of the value passed.
        var name: String? = null
        var audioModel: AudioModel? = null
        var clipModels: List<ClipModel>? = null
        var transitionModels: List<TransitionModel>? = null
        var decorations: List<DecorationModel>? = null
        var videoUrl: String? = null
        var isdraft = false
        var useTemplate = false
        var newCreated: Boolean = false
        // -1 has all 32 bits set, and each property read clears its own bit, from name at bit 0 to
        // newCreated at bit 8. For example, an object holding only name and isdraft gives -1 and
        // 0xfffffffe and 0xffffffbf = 0xffffffbe, so the other seven parameters use their
        // defaults.
        var constructorMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields do
                    // not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws through Util.unexpectedNull rather than falling back
                    // to the default, because this adapter treats name as non-null.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                    constructorMask = constructorMask and 0xfffffffe.toInt()
                }
                1 -> {
                    // audioModel accepts JSON null. An explicit null still clears its bit, so it
                    // overrides the default instead of falling back to it.
                    audioModel = nullableAudioModelAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffffffd.toInt()
                }
                2 -> {
                    clipModels = listOfClipModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("clipModels", "clipModels", reader)
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
                3 -> {
                    transitionModels = listOfTransitionModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("transitionModels", "transitionModels", reader)
                    constructorMask = constructorMask and 0xfffffff7.toInt()
                }
                4 -> {
                    decorations = listOfDecorationModelAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("decorations", "decorations", reader)
                    constructorMask = constructorMask and 0xffffffef.toInt()
                }
                5 -> {
                    videoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoUrl",
                            "videoUrl", reader)
                    constructorMask = constructorMask and 0xffffffdf.toInt()
                }
                6 -> {
                    isdraft = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isdraft",
                            "isdraft", reader)
                    constructorMask = constructorMask and 0xffffffbf.toInt()
                }
                7 -> {
                    useTemplate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "useTemplate", "useTemplate", reader)
                    constructorMask = constructorMask and 0xffffff7f.toInt()
                }
                8 -> {
                    newCreated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "newCreated", "newCreated", reader)
                    constructorMask = constructorMask and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Copied to a local so the volatile field is read only once.
        val localConstructor: Constructor<MediaModel>? = this.constructorRef
        val result: MediaModel
        if (localConstructor == null) {
            // The trailing Int and marker parameters select the default-argument constructor. The
            // parameter types must match MediaModel's properties in this order, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val constructor = MediaModel::class.java.getDeclaredConstructor(String::class.java,
                    AudioModel::class.java, List::class.java, List::class.java, List::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            // The final argument is null because the marker parameter only serves to tell this
            // constructor's signature apart.
            result = constructor.newInstance(name, audioModel, clipModels, transitionModels,
                    decorations, videoUrl, isdraft, useTemplate, newCreated, constructorMask, null)
        } else {
            result = localConstructor.newInstance(name, audioModel, clipModels, transitionModels,
                    decorations, videoUrl, isdraft, useTemplate, newCreated, constructorMask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: MediaModel?) {
        // Nullable values must be wrapped with nullSafe(), which handles null before this method
        // is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key names repeat the options list, so output read back by fromJson maps to the same
        // properties.
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("audioModel")
        nullableAudioModelAdapter.toJson(writer, value.audioModel)
        writer.name("clipModels")
        listOfClipModelAdapter.toJson(writer, value.clipModels)
        writer.name("transitionModels")
        listOfTransitionModelAdapter.toJson(writer, value.transitionModels)
        writer.name("decorations")
        listOfDecorationModelAdapter.toJson(writer, value.decorations)
        writer.name("videoUrl")
        stringAdapter.toJson(writer, value.videoUrl)
        writer.name("isdraft")
        booleanAdapter.toJson(writer, value.isdraft)
        writer.name("useTemplate")
        booleanAdapter.toJson(writer, value.useTemplate)
        writer.name("newCreated")
        booleanAdapter.toJson(writer, value.newCreated)
        writer.endObject()
    }
}
