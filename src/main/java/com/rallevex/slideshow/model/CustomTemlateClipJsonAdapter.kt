/*
 * Reads and writes a CustomTemlateClip as a JSON object with eight named fields. fromJson matches
 * each key against options, parses its value with the string or float adapter, and clears one bit
 * in a mask for each field it finds. It then passes the values and the mask to CustomTemlateClip's
 * default-arguments constructor, which it looks up by reflection once and caches. toJson writes
 * all eight fields back under the same names and in the same order.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomTemlateClipJsonAdapter(moshi: Moshi) : JsonAdapter<CustomTemlateClip>() {

    /**
     * The order of these names must match the when branches in fromJson: index 0 is type, 1 is
     * displayTime, and so on up to 7 for filterIntensity.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "类型", "显示时间", "轨迹", "轨迹时长",
        "过渡动画", "过渡动画时长", "滤镜", "滤镜强度")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * A single primitive float adapter serves the three duration and intensity fields.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "motionTrackDuration")

    @Volatile
    private var constructorRef: Constructor<CustomTemlateClip>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CustomTemlateClip)"
    }
    override fun fromJson(reader: JsonReader): CustomTemlateClip {
        // Each bit still set marks a parameter that takes its default value
        var bitMask = -1
        var type: String? = null
        var displayTime: String? = null
        var motionTrack: String? = null
        var motionTrackDuration = 0.0f
        var transition: String? = null
        var transitionDuration = 0.0f
        var filter: String? = null
        var filterIntensity = 0.0f

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index within options, or -1 for any other key. If a key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null value throws. Only a key that is
                    // absent falls back to the default.
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "", reader)
                    // Clears bit 0. For example, if only type and filterIntensity appear, the mask
                    // ends as 0xFFFFFF7E, with bits 0 and 7 cleared, so the other six parameters
                    // take their defaults.
                    bitMask = bitMask and 0xfffffffeL.toInt()
                }
                1 -> {
                    displayTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayTime", "", reader)
                    bitMask = bitMask and 0xfffffffdL.toInt()
                }
                2 -> {
                    motionTrack = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("motionTrack", "", reader)
                    bitMask = bitMask and 0xfffffffbL.toInt()
                }
                3 -> {
                    motionTrackDuration = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("motionTrackDuration", "", reader)
                    bitMask = bitMask and 0xfffffff7L.toInt()
                }
                4 -> {
                    transition = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transition", "", reader)
                    bitMask = bitMask and 0xffffffefL.toInt()
                }
                5 -> {
                    transitionDuration = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transitionDuration", "过渡动画时长", reader)
                    bitMask = bitMask and 0xffffffdfL.toInt()
                }
                6 -> {
                    filter = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filter", "", reader)
                    bitMask = bitMask and 0xffffffbfL.toInt()
                }
                7 -> {
                    filterIntensity = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filterIntensity", "", reader)
                    bitMask = bitMask and 0xffffff7fL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Besides the eight fields, the signature takes an Int mask and a marker parameter, which
        // is the form Kotlin uses for constructors that have default values.
        val localConstructor: Constructor<CustomTemlateClip> = this.constructorRef
            ?: CustomTemlateClip::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Float::class.javaPrimitiveType, String::class.java, Float::class.javaPrimitiveType, String::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Fields that were never read are passed as null or 0.0f, and the mask tells the
        // constructor to use its defaults for them. The trailing null fills the marker slot.
        return localConstructor.newInstance(type, displayTime, motionTrack, motionTrackDuration, transition, transitionDuration, filter, filterIntensity, bitMask, null)
    }

    /**
     * Every field is written, including those equal to their defaults, so the output always
     * contains all eight keys.
     */
    override fun toJson(writer: JsonWriter, value_: CustomTemlateClip?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("类型")
        stringAdapter.toJson(writer, value_.type)
        writer.name("显示时间")
        stringAdapter.toJson(writer, value_.displayTime)
        writer.name("轨迹")
        stringAdapter.toJson(writer, value_.motionTrack)
        writer.name("轨迹时长")
        floatAdapter.toJson(writer, value_.motionTrackDuration)
        writer.name("过渡动画")
        stringAdapter.toJson(writer, value_.transition)
        writer.name("过渡动画时长")
        floatAdapter.toJson(writer, value_.transitionDuration)
        writer.name("滤镜")
        stringAdapter.toJson(writer, value_.filter)
        writer.name("滤镜强度")
        floatAdapter.toJson(writer, value_.filterIntensity)
        writer.endObject()
    }
}
