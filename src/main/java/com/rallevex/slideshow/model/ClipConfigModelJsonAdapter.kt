/*
 * Reads and writes ClipConfigModel as a JSON object through Moshi. fromJson fills locals from
 * recognised keys and records in a mask which keys were seen. It then builds the object through
 * the constructor that takes the mask and a marker, which is cached after the first reflective
 * lookup. toJson always writes all four fields.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClipConfigModelJsonAdapter(moshi: Moshi) : JsonAdapter<ClipConfigModel>() {
  @Volatile
  private var constructorRef: Constructor<ClipConfigModel>? = null

  /**
   * Index order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("filter", "adjustFit",
      "filpped", "animation")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "filter")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "adjustFit")

  override fun toString(): String = "GeneratedJsonAdapter(${"ClipConfigModel"})"

  override fun fromJson(reader: JsonReader): ClipConfigModel {
    var filter: Int = 0
    // Although this local starts false, a missing key leaves bit 1 set, and the constructor then
    // uses the declared default true. For example, {"filter":2} gives mask 0xfffffffe and a model
    // with filter 2, adjustFit true, filpped false and animation 0.
    var adjustFit: Boolean = false
    var filpped: Boolean = false
    var animation: Int = 0
    // Bits 0 to 3 stand for filter, adjustFit, filpped and animation; a set bit means the key was
    // missing.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are skipped, so extra fields do not fail parsing.
          reader.skipValue()
        }
        0 -> {
          filter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter", "filter",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          adjustFit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adjustFit",
              "adjustFit", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          filpped = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filpped",
              "filpped", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          animation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("animation",
              "animation", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // One read of the volatile cache keeps the check and its use consistent.
    val localConstructor: Constructor<ClipConfigModel>? = constructorRef
    return if (localConstructor == null) {
      val constructor = ClipConfigModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(filter, adjustFit, filpped, animation, mask, null)
    } else {
      localConstructor.newInstance(filter, adjustFit, filpped, animation, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ClipConfigModel?) {
    // Refuses null; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filter")
    intAdapter.toJson(writer, value.filter)
    writer.name("adjustFit")
    booleanAdapter.toJson(writer, value.adjustFit)
    writer.name("filpped")
    booleanAdapter.toJson(writer, value.filpped)
    writer.name("animation")
    intAdapter.toJson(writer, value.animation)
    writer.endObject()
  }
}
