/*
 * Reads and writes Template as JSON through Moshi, mapping the templateID key onto the id
 * property. fromJson records in a bit mask which keys appeared. It then passes the values and the
 * mask to Template's defaults-aware constructor, found by reflection and cached after the first
 * lookup, so absent keys take the data class defaults. toJson always writes all seven keys,
 * including values equal to their defaults.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Template>() {
    /**
     * The index order here must match the when branches in fromJson, because selectName returns
     * the position of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "genre", "templateID", "thumbnail", "clipNum", "duration", "assetsPath", "configName"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "genre"
    )

    /**
     * One Int adapter serves both clipNum and duration, just as the single String adapter serves
     * all five string fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "clipNum"
    )

    /**
     * Filled on the first fromJson call. Concurrent first calls may each look the constructor up
     * and store it, and whichever value is stored serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<Template>? = null

    override fun fromJson(reader: JsonReader): Template {
        var genre: String? = null
        var id: String? = null
        var thumbnail: String? = null
        // These start at 0, not null, because reflection cannot pass null into a primitive int
        // parameter, even when the mask tells the constructor to ignore that argument.
        var clipNum: Int? = 0
        var duration: Int? = 0
        var assetsPath: String? = null
        var configName: String? = null
        // All bits set means every parameter takes its default, and each key read clears its bit.
        // For example, with only templateID and thumbnail present, -1 and ~0x2 and ~0x4 leaves
        // 0x1, 0x8, 0x10, 0x20 and 0x40 set. Genre, clipNum, duration, assetsPath and configName
        // then get defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here even though the property has a default;
                    // only a missing key falls back to the default.
                    genre = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("genre", "genre", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "templateID", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    clipNum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clipNum", "clipNum", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    duration = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    assetsPath = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("assetsPath", "assetsPath", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    configName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configName", "configName", reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName consumes the unknown key and skipValue
                    // consumes its whole value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Template>? = this.constructorRef
        return if (localConstructor == null) {
            // Takes the seven property types, then the Int mask and the DefaultConstructorMarker,
            // matching Template's constructor variant that accepts a defaults mask.
            val constructor =
                Template::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorRef = constructor
            // The trailing null fills the marker parameter, which only serves to tell this
            // constructor apart from the plain one.
            constructor.newInstance(
                genre, id, thumbnail, clipNum, duration,
                assetsPath, configName, mask, null
            )
        } else {
            localConstructor.newInstance(
                genre, id, thumbnail,
                clipNum, duration, assetsPath, configName, mask, null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Template?) {
        // Nullable values must go through nullSafe(), which handles null before this method is
        // reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("genre")
        stringAdapter.toJson(writer, value.genre)
        writer.name("templateID")
        stringAdapter.toJson(writer, value.id)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("clipNum")
        intAdapter.toJson(writer, value.clipNum)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("assetsPath")
        stringAdapter.toJson(writer, value.assetsPath)
        writer.name("configName")
        stringAdapter.toJson(writer, value.configName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Template)"
    }
}
