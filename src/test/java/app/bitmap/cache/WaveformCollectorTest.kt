/*
 * Checks that WaveformCollector emits progress before the gains, and that its last emission has
 * progress 1, the track duration in microseconds and one gain for every 50 ms that follows the
 * samples' loudness. A synthetic PCM track is registered with Robolectric's media extractor for a
 * file Uri that never needs to exist.
 */
package app.bitmap.cache

import android.app.Application
import android.media.MediaFormat
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaveformCollectorTest {
    @Test
    fun gainsFollowTheLoudnessOfTheMusic() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // 200 ms of 8 kHz mono 16-bit PCM: 100 ms at a quarter of full scale, then 100 ms at full.
        val pcm = ByteBuffer.allocate(3200).order(ByteOrder.nativeOrder())
        // 1600 shorts fill 3200 bytes, which is 200 ms at 8000 samples per second; samples 0 to
        // 799 are ±8192, a quarter of 32768, and the rest are ±32767, alternating in sign from
        // sample to sample.
        repeat(1600) { i -> pcm.putShort((if (i < 800) 8192 else 32767).let { if (i % 2 == 0) it else -it }.toShort()) }
        val uri = Uri.fromFile(File(app.cacheDir, "song.wav"))
        // The host has no media extractor; its stand-in serves the track's samples for this uri.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(app, uri, null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1)
                .apply { setLong(MediaFormat.KEY_DURATION, 200_000L) },
            pcm.array()
        )

        val emitted = WaveformCollector().loadWaveform(app, uri).toList()

        // Each emission is a triple of progress, duration in µs and a nullable gain array; the
        // last one holds the result.
        val (progress, durationUs, gains) = emitted.last()
        assertEquals(1f, progress)
        assertEquals(200_000L, durationUs)
        // One gain per 50 ms.
        assertArrayEquals(floatArrayOf(0.25f, 0.25f, 1f, 1f), gains!!, 0.001f)
        // Progress came before the gains.
        assertEquals(null, emitted.first().third)
    }
}
