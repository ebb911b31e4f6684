package app.data.clips

import com.rallevex.slideshow.data.common.Clip
import d.e.b.b.e.a.jd2
import d.h.a.y

class ClipJsonParser {

    /**
     * Built once on first use and reused for every parse.
     */
    private val moshi by lazy { y(y.a()) }

    fun parseClips(clipsJson: String): List<Clip> {
        // Parameterized List<Clip> type so elements deserialize as Clip.
        val type = jd2.p1(List::class.java, Clip::class.java)
        // A JSON null yields an empty list; malformed JSON still throws.
        return moshi.b<List<Clip>>(type).fromJson(clipsJson) ?: emptyList()
    }
}
