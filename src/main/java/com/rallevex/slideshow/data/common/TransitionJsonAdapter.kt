/*
 * Converts Transition to and from a JSON object with the keys type and duration, reading them with
 * Moshi's Int and Long adapters. The read path tracks which keys appeared in a bitmask and calls
 * Transition's default-arguments constructor, found by reflection on first use and cached. A
 * missing key therefore keeps Transition's default of type 0 or duration 1000.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitionJsonAdapter(moshi: Moshi) : JsonAdapter<Transition>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "duration")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "duration")

    @Volatile
    private var constructorRef: Constructor<Transition>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Transition)"

    override fun fromJson(reader: JsonReader): Transition {
        var type: Int = 0
        var duration: Long = 0L
        // Bit 0 stands for type and bit 1 for duration; a set bit tells the constructor to use the
        // default. For {"type": 2} the mask becomes -2, so the placeholder duration 0 is ignored
        // and the result has a duration of 1000.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
        // The field is volatile, so a constructor cached by one thread is seen by others;
        // concurrent first calls may each repeat the lookup, which only costs time.
        return if (localConstructor == null) {
            val constructor = Transition::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor.newInstance(type, duration, mask0, null)
        } else {
            localConstructor.newInstance(type, duration, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, transition: Transition?) {
        if (transition == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, transition.type)
        writer.name("duration")
        longAdapter.toJson(writer, transition.duration)
        writer.endObject()
    }
}
