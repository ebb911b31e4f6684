/*
 * Reads and writes Audio as a flat JSON object for Moshi. fromJson matches each key to its index
 * in options, reads the value with the shared String, Int or Long adapter, and clears that key's
 * bit in a mask. It then calls Audio's Kotlin defaults constructor, found once by reflection and
 * cached, so that absent keys take the data class defaults. toJson writes all seven fields in a
 * fixed order.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioJsonAdapter(moshi: Moshi) : JsonAdapter<Audio>() {
    /**
     * The key order here fixes the index handled in fromJson and the mask bit it clears, so the
     * two must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "artist", "url", "volume", "duration", "startMs", "endMs")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "volume"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "duration"
    )

    @Volatile
    private var constructorRef: Constructor<Audio>? = null
    override fun fromJson(reader: JsonReader): Audio {
        var localName: String? = null
        var localArtist: String? = null
        var localUrl: String? = null
        // These zero placeholders are passed for absent keys, but the constructor ignores them
        // wherever the mask bit is still set.
        var localVolume = 0
        var localDuration = 0L
        var localStartMs = 0L
        var localEndMs = 0L
        // Each property read clears its bit, so the defaults constructor fills in only the missing ones.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                        // An explicit JSON null is rejected with an exception instead of falling
                        // back to the default.
                        localName = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("name", "name", reader)
                    // Bit 0 is cleared here. If only name and url arrive, mask0 ends as
                    // 0xFFFFFFFA, so artist, volume and the rest take their defaults.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                        localArtist = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("artist", "artist", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                        localUrl = stringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    localVolume = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("volume", "volume", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    localDuration = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    localStartMs = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("startMs", "startMs", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    localEndMs = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("endMs", "endMs", reader)
                    // Bit 6 is cleared only when endMs is present. Otherwise the constructor
                    // computes endMs from duration.
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // The reflective lookup happens on first use and is then cached. The volatile field lets
        // other threads see the cached value, and a race only repeats the lookup.
        val constructor = constructorRef ?: Audio::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // With duration 5000 and no endMs, this call yields endMs 5000, not the placeholder 0.
        return constructor.newInstance(
            localName, localArtist, localUrl, localVolume, localDuration,
            localStartMs, localEndMs, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: Audio?) {
        // Null is refused here; callers wrap the adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when it holds its default, so explicit values survive a round
        // trip.
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("volume")
        intAdapter.toJson(writer, value.volume)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("startMs")
        longAdapter.toJson(writer, value.startMs)
        writer.name("endMs")
        longAdapter.toJson(writer, value.endMs)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Audio)"
    }
}
