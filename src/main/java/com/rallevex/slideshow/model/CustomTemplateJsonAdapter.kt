/*
 * Converts CustomTemplate objects to and from JSON objects with fourteen keys, handing each value
 * to a Moshi adapter for its type. fromJson keeps each value it reads in a local and clears one
 * bit per key in a mask. A reflective constructor then gets the values and the mask, so any key
 * left absent takes CustomTemplate's declared default. toJson writes every property back under the
 * same keys in table order, so its output reads back through fromJson without hitting the skip
 * branch.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<CustomTemplate>() {

  /**
   * Key order matters: selectName returns a key's position in this list, and that position picks
   * the when branch in fromJson and the mask bit it clears. Adding or reordering keys means
   * shifting both. The ninth key must match the name toJson writes for audioClipDuration.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "videoName",
      "thumbnailTimeSecond", "name", "aspectRatio", "clipNum", "durationSecond", "audioID", "音乐截取时间", "volume",
      "audioFadeIn", "audioFadeOut", "overlays", "clips")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType,
      emptySet(), "thumbnailTimeSecond")

  /**
   * intAdapter reads through nextInt, so a fractional value or one outside the Int range fails
   * instead of being truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "clipNum")

  private val listOfCustomTemplateOverlayAdapter: JsonAdapter<List<CustomTemplateOverlay>> =
      moshi.adapter<List<CustomTemplateOverlay>>(Types.newParameterizedType(List::class.java,
      CustomTemplateOverlay::class.java), emptySet(), "overlays")

  private val listOfCustomTemlateClipAdapter: JsonAdapter<List<CustomTemlateClip>> =
      moshi.adapter<List<CustomTemlateClip>>(Types.newParameterizedType(List::class.java,
      CustomTemlateClip::class.java), emptySet(), "clips")

  @Volatile
  private var constructorRef: Constructor<CustomTemplate>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CustomTemplate)"

  override fun fromJson(reader: JsonReader): CustomTemplate {
    var id: String? = null
    var videoName: String? = null
    // Primitive locals such as this 0f only fill the parameter slot. When the key is missing, its
    // mask bit stays set and the constructor uses the declared default instead.
    var thumbnailTimeSecond: Float = 0f
    var name: String? = null
    var aspectRatio: String? = null
    var clipNum: Int = 0
    var durationSecond: Float = 0f
    var audioID: String? = null
    var audioClipDuration: String? = null
    var volume: Float = 0f
    var audioFadeIn: String? = null
    var audioFadeOut: String? = null
    var overlays: List<CustomTemplateOverlay>? = null
    var clips: List<CustomTemlateClip>? = null
    // Starts with all bits set, and reading option n clears bit n. Example: input holding only id
    // and clips clears bits 0 and 13, giving 0xffffdffe, so the other twelve parameters take their
    // defaults.
    var mask0: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped along with their whole value, including nested objects
          // and arrays.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails with a JsonDataException from unexpectedNull rather than
          // falling back to the default. A repeated key overwrites the earlier value and clears
          // the same bit again.
          id = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("", "", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          videoName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("videoName", "", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          thumbnailTimeSecond = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("thumbnailTimeSecond", "", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("name", "", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          aspectRatio = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("aspectRatio", "", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          clipNum = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clipNum", "", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          durationSecond = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("durationSecond", "", reader)

          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          audioID = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("audioID", "", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // Stored as audioClipDuration but read from the ninth, non-ASCII key, which the error
          // reports as the JSON name.
          audioClipDuration = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("audioClipDuration", "\u97f3\u4e50\u622a\u53d6\u65f6\u95f4",
              reader)

          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          volume = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("volume", "", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          audioFadeIn = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("audioFadeIn", "", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          audioFadeOut = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("audioFadeOut", "", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          overlays = listOfCustomTemplateOverlayAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("overlays", "", reader)

          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          clips = listOfCustomTemlateClipAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clips", "", reader)

          mask0 = mask0 and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    // Matches Kotlin's default-argument constructor: the fourteen values in declaration order, an
    // int mask, then a DefaultConstructorMarker slot. If CustomTemplate's properties change in
    // order or type, this list must follow, or getDeclaredConstructor throws
    // NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CustomTemplate> = this.constructorRef ?:
        CustomTemplate::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Float::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, String::class.java,
        String::class.java, Float::class.javaPrimitiveType, String::class.java,
        String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // null fills the marker slot. The constructor uses defaults for the mask's set bits and
    // ignores the placeholder values passed in those positions.
    return localConstructor.newInstance(id, videoName, thumbnailTimeSecond, name, aspectRatio,
        clipNum, durationSecond, audioID, audioClipDuration, volume, audioFadeIn, audioFadeOut,
        overlays, clips, mask0, null)
  }

  /**
   * All fourteen keys are always written, including properties that hold defaults. A null value
   * throws NullPointerException, so callers needing null output must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: CustomTemplate?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("videoName")
    stringAdapter.toJson(writer, value.videoName)
    writer.name("thumbnailTimeSecond")
    floatAdapter.toJson(writer, value.thumbnailTimeSecond)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("aspectRatio")
    stringAdapter.toJson(writer, value.aspectRatio)
    writer.name("clipNum")
    intAdapter.toJson(writer, value.clipNum)
    writer.name("durationSecond")
    floatAdapter.toJson(writer, value.durationSecond)
    writer.name("audioID")
    stringAdapter.toJson(writer, value.audioID)
    // Must stay identical to the ninth options entry so that fromJson maps this key back to
    // audioClipDuration.
    writer.name("\u97f3\u4e50\u622a\u53d6\u65f6\u95f4")
    stringAdapter.toJson(writer, value.audioClipDuration)
    writer.name("volume")
    floatAdapter.toJson(writer, value.volume)
    writer.name("audioFadeIn")
    stringAdapter.toJson(writer, value.audioFadeIn)
    writer.name("audioFadeOut")
    stringAdapter.toJson(writer, value.audioFadeOut)
    writer.name("overlays")
    listOfCustomTemplateOverlayAdapter.toJson(writer, value.overlays)
    writer.name("clips")
    listOfCustomTemlateClipAdapter.toJson(writer, value.clips)
    writer.endObject()
  }
}
