/*
 * Converts CustomTemplateOverlay to and from a two-key JSON object using a bit mask. fromJson
 * clears bit 0 when it reads overlayFileName and bit 1 when it reads displayTime. A reflective
 * default-argument constructor then gives any absent key its empty-string default. toJson always
 * writes both keys.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomTemplateOverlayJsonAdapter(moshi: Moshi) : JsonAdapter<CustomTemplateOverlay>() {

  private val options: JsonReader.Options = JsonReader.Options.of("overlayFileName",
      "displayTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "overlayFileName")

  @Volatile
  private var constructorRef: Constructor<CustomTemplateOverlay>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CustomTemplateOverlay)"

  override fun fromJson(reader: JsonReader): CustomTemplateOverlay {
    var overlayFileName: String? = null
    var displayTime: String? = null
    // Example: {"displayTime":"3"} clears only bit 1, leaving 0xfffffffd, so overlayFileName gets
    // its empty default while displayTime becomes "3".
    var mask0: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws JsonDataException instead of using the default.
          overlayFileName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("overlayFileName", "", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          displayTime = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("displayTime", "", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Cached in constructorRef after the first lookup. The parameter types must track
    // CustomTemplateOverlay's two String properties followed by the mask and marker.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CustomTemplateOverlay> = this.constructorRef ?:
        CustomTemplateOverlay::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(overlayFileName, displayTime, mask0, null)
  }

  /**
   * Throws on a null value. Otherwise both keys are written even when they hold empty strings.
   */
  override fun toJson(writer: JsonWriter, value: CustomTemplateOverlay?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("overlayFileName")
    stringAdapter.toJson(writer, value.overlayFileName)
    writer.name("displayTime")
    stringAdapter.toJson(writer, value.displayTime)
    writer.endObject()
  }
}
