/*
 * Parses a JSON array into Clip objects through one lazily built, reused Moshi instance.
 */
package app.data.clips

import com.rallevex.slideshow.data.common.Clip
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi

class ClipJsonParser {

    val moshi: Moshi by lazy { Moshi.Builder().build() }

    fun parseClips(clipsJson: String): List<Clip> {
        val type = Types.newParameterizedType(List::class.java, Clip::class.java)
        // A JSON null literal gives an empty list.
        return moshi.adapter<List<Clip>>(type).fromJson(clipsJson) ?: emptyList()
    }
}
