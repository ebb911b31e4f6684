/*
 * Reads and writes AudioModel as a JSON object through Moshi. fromJson collects each recognised
 * key into a local and clears one bit of a mask for each key seen. It then builds the result
 * through AudioModel's constructor that takes that mask plus a marker; that constructor is looked
 * up by reflection on first use and cached in constructorRef. toJson writes all eight fields in
 * the same order as the option names, and both directions reject JSON null for any field.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioModelJsonAdapter(moshi: Moshi) : JsonAdapter<AudioModel>() {
  /**
   * Cached reflective constructor. It is volatile so a value stored by one thread is seen by
   * others, and a race between threads costs only a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AudioModel>? = null

  /**
   * Order matters: selectName returns the index of the matching name, and each index picks the
   * branch of the same number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "artist", "url",
      "estimateDuration", "volume", "durationUs", "startUs", "endUs")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "volume")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "durationUs")

  override fun toString(): String = "GeneratedJsonAdapter(${"AudioModel"})"

  override fun fromJson(reader: JsonReader): AudioModel {
    var name: String? = null
    var artist: String? = null
    var url: String? = null
    var estimateDuration: String? = null
    var volume: Int = 0
    var durationUs: Long = 0L
    var startUs: Long = 0L
    var endUs: Long = 0L
    // All bits set means every field is absent, and each key read clears its bit. For example,
    // reading only name and volume leaves 0xffffffee, so the constructor applies its defaults to
    // the other six.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is consumed too, so the reader stays positioned on the next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected by throwing rather than falling back to a default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          estimateDuration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "estimateDuration", "estimateDuration", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
              reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          durationUs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationUs",
              "durationUs", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          startUs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startUs", "startUs",
              reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          endUs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endUs", "endUs",
              reader)
          mask = mask and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // Read the volatile field once so the null check and the call use the same reference.
    val localConstructor: Constructor<AudioModel>? = constructorRef
    return if (localConstructor == null) {
      val constructor = AudioModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The trailing null fills the marker parameter, which exists only to make this constructor's
      // signature distinct.
      constructor.newInstance(name, artist, url, estimateDuration, volume, durationUs, startUs, endUs,
          mask, null)
    } else {
      localConstructor.newInstance(name, artist, url, estimateDuration, volume, durationUs, startUs,
          endUs, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AudioModel?) {
    // Null values are refused here; callers that need null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("artist")
    stringAdapter.toJson(writer, value.artist)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("estimateDuration")
    stringAdapter.toJson(writer, value.estimateDuration)
    writer.name("volume")
    intAdapter.toJson(writer, value.volume)
    writer.name("durationUs")
    longAdapter.toJson(writer, value.durationUs)
    writer.name("startUs")
    longAdapter.toJson(writer, value.startUs)
    writer.name("endUs")
    longAdapter.toJson(writer, value.endUs)
    writer.endObject()
  }
}
