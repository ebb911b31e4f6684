/*
 * Plays a range of one decoded track, wrapping positions into [rangeStart, rangeEnd) by modulo
 * before seeking the DecoderSession. The session is created on the first getDecoder() call, and
 * its data source must be set before rewind or seekWithinRange touch its codec and extractor.
 */
package media.player

import android.content.Context
import android.media.MediaExtractor
import media.callback.PlayerBase
import media.callback.PlayerListener

// 在 [rangeStart, rangeEnd) 区间内循环定位解码的片段播放器
@Suppress("LeakingThis")
class ClipPlayer(context: Context, val callback: PlayerListener?) : PlayerBase(context) {
    var finished = false
    var rangeStart = 0L
    var rangeEnd = -1L
    private val decoder = lazy { DecoderSession() }

    override fun rewind() {
        finished = false
        this@ClipPlayer.getDecoder().apply {
            eosReached = false
            outputDone = false
            codec.flush()
            extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        }
        seekWithinRange(0L)
    }

    fun seekWithinRange(relativeDuration: Long) {
        // Example: rangeStart 1_000_000 and rangeEnd 3_000_000 with 5_000_000 give 1_000_000, so
        // the seek goes to 2_000_000; equal rangeStart and rangeEnd make the modulo throw
        // ArithmeticException.
        val clipDuration = relativeDuration % (rangeEnd - rangeStart)
        getDecoder().seek(clipDuration + rangeStart)
        finished = false
    }

    fun getDecoder() = decoder.value
}
