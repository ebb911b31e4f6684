/*
 * Converts Music to and from a JSON object with Moshi, using the same eleven field names both
 * ways. fromJson collects each field into a local and records in a bit mask which fields appeared.
 * It then hands both to Music's synthetic defaults constructor, which fills absent fields from
 * their Kotlin defaults. That constructor is found by reflection and cached in constructorRef.
 * toJson writes every field on each call in a fixed order, so its output carries all eleven keys.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [Music]
 */
class MusicJsonAdapter(moshi: Moshi) : JsonAdapter<Music>() {
  /**
   * Volatile, so a constructor cached by one thread is seen by others; two threads racing may each
   * look it up, and the later write just replaces an equivalent one.
   */
  @Volatile
  private var constructorRef: Constructor<Music>? = null

  /**
   * selectName returns a name's index in this list, so this order must match the when branches 0
   * to 10 in fromJson.
   */
  private val options: Options = Options.of("id", "musicName", "singerName", "duration",
      "downloadPorgress", "genre", "onlinePath", "localPath", "playable", "playing", "selected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "downloadPorgress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "playable")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Music").append(')') }

  override fun fromJson(reader: JsonReader): Music {
    var id: String? = null
    var musicName: String? = null
    var singerName: String? = null
    var duration: String? = null
    // These starting values are placeholders; a field whose mask bit stays set gets the
    // constructor's own default instead.
    var downloadPorgress: Float? = 0f
    var genre: String? = null
    var onlinePath: String? = null
    var localPath: String? = null
    var playable: Boolean? = false
    var playing: Boolean? = false
    var selected: Boolean? = false
    // Bit i stands for constructor parameter i, and a set bit asks for that parameter's default.
    // All bits start set and each branch clears its own; for example, reading musicName (parameter
    // 1) ANDs with 0xfffffffd, turning -1 into -3.
    var mask0 = -1
    reader.beginObject()
    // A key that appears twice is read twice, and the later value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is parameter 0 and clears no bit; it is required instead, and a missing id fails
        // after the loop.
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          musicName = stringAdapter.fromJson(reader)
          if (musicName == null) {
            throw Util.unexpectedNull("musicName", "musicName", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          singerName = stringAdapter.fromJson(reader)
          if (singerName == null) {
            throw Util.unexpectedNull("singerName", "singerName", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = stringAdapter.fromJson(reader)
          if (duration == null) {
            throw Util.unexpectedNull("duration", "duration", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null for any field, including the float and booleans, throws rather than
          // falling back to a default.
          downloadPorgress = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("downloadPorgress", "downloadPorgress", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          genre = stringAdapter.fromJson(reader)
          if (genre == null) {
            throw Util.unexpectedNull("genre", "genre", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          onlinePath = stringAdapter.fromJson(reader)
          if (onlinePath == null) {
            throw Util.unexpectedNull("onlinePath", "onlinePath", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          localPath = stringAdapter.fromJson(reader)
          if (localPath == null) {
            throw Util.unexpectedNull("localPath", "localPath", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          playable = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("playable", "playable", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          playing = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("playing", "playing", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          selected = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("selected", "selected", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Music> = this.constructorRef ?:
        Music::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Float::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      // Caching the constructor keeps later calls from repeating the reflective search by
      // parameter list.
      this.constructorRef = it
    }
    // Arguments follow the parameter order used in the lookup; the mask decides which values the
    // constructor keeps, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        musicName,
        singerName,
        duration,
        downloadPorgress,
        genre,
        onlinePath,
        localPath,
        playable,
        playing,
        selected,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Music?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, even one equal to its default, so reading this output back clears
    // all ten mask bits and uses no constructor defaults.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("musicName")
    stringAdapter.toJson(writer, value.musicName)
    writer.name("singerName")
    stringAdapter.toJson(writer, value.singerName)
    writer.name("duration")
    stringAdapter.toJson(writer, value.duration)
    writer.name("downloadPorgress")
    floatAdapter.toJson(writer, value.downloadPorgress)
    writer.name("genre")
    stringAdapter.toJson(writer, value.genre)
    writer.name("onlinePath")
    stringAdapter.toJson(writer, value.onlinePath)
    writer.name("localPath")
    stringAdapter.toJson(writer, value.localPath)
    writer.name("playable")
    booleanAdapter.toJson(writer, value.playable)
    writer.name("playing")
    booleanAdapter.toJson(writer, value.playing)
    writer.name("selected")
    booleanAdapter.toJson(writer, value.selected)
    writer.endObject()
  }
}
