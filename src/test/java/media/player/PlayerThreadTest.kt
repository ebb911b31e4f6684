/*
 * Runs PlayerThread on its own looper and moves time forward by stepping the shadowed system clock
 * in 10 ms ticks, idling the looper after each tick. The player gets a surface task, then a
 * timeline of two photos joined by a one-second transition, then play. RenderCallbacks collect the
 * frames shown and the seek fractions reported. The music test feeds raw 16-bit PCM through
 * ShadowMediaExtractor and captures what ShadowAudioTrack receives, to check the level.
 */
package media.player

import android.app.Application
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.view.Surface
import app.media.model.CompositeItem
import app.media.model.ImageMediaItem
import app.media.model.MediaSource
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TransitionModel
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerThreadTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Two one-second photo clips with ids 1 and 2, joined by a 1000 ms transition; audio is
     * optional.
     */
    private fun media(audio: AudioModel? = null) = MediaModel(
        audioModel = audio,
        clipModels = listOf(
            ClipModel(ImageModel("file:///a.jpg"), 1000, id = 1),
            ClipModel(ImageModel("file:///b.jpg"), 1000, id = 2)
        ),
        transitionModels = listOf(TransitionModel(1, 1000))
    )

    /** A player on a surface, playing [media] as the editor starts it. */
    private fun play(media: MediaModel, callbacks: RenderCallbacks): PlayerThread {
        // Every bitmap the player asks for is the same 16x9 RGB_565 one.
        val player = PlayerThread(app) { _, _ -> Bitmap.createBitmap(16, 9, Bitmap.Config.RGB_565) }
        // The thread is ready, as it is by the time the editor's surface arrives.
        shadowOf(player.looper).idle()
        player.listener = callbacks
        player.enqueue(SurfaceTask(player, Surface(SurfaceTexture(0))))
        player.updateTimeline(media.timeline)
        player.play()
        return player
    }

    /**
     * Advances ms in 10 ms ticks, e.g. 2200 ms is 220 ticks; an ms below 10 gives no ticks. Each
     * tick asserts the thread is alive, so a crash fails at the tick where it happened.
     */
    private fun advance(player: PlayerThread, ms: Long) = repeat((ms / 10).toInt()) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(10))
        assertTrue(player.isAlive)
        shadowOf(player.looper).idle()
    }

    @Test
    fun walksTheClipsAndTheTransitionThenStartsOver() {
        val shown = CopyOnWriteArrayList<MediaSource>()
        val progress = CopyOnWriteArrayList<Float>()
        val player = play(media(), RenderCallbacks().apply {
            onFrame = { shown.add(it) }
            onSeek = { _, fraction, _ -> progress.add(fraction) }
        })

        // The timeline is 0.5 s of the first photo, 1 s of transition, 0.5 s of the second.
        advance(player, 2200)

        // 2200 ms runs past the 2 s timeline, so a fourth frame comes after the restart.
        val items = shown.map { it.mediaItem }
        assertEquals(1, (items[0] as ImageMediaItem).textCount)
        assertTrue(items[1] is CompositeItem)
        assertEquals(2, (items[2] as ImageMediaItem).textCount)
        // At the end it plays again from the first photo.
        assertEquals(1, (items[3] as ImageMediaItem).textCount)
        // At least one fraction above 0.9 shows progress was reported close to the end, not only
        // at the start.
        assertTrue(progress.any { it > 0.9f })
        assertTrue(player.playing)
    }

    @Test
    fun playsTheMusicAtItsVolume() {
        // 4000 shorts of 1000 fill 8000 bytes: half a second of mono audio at 8000 Hz.
        val samples = ByteBuffer.allocate(8000).order(ByteOrder.nativeOrder())
        repeat(4000) { samples.putShort(1000) }
        val url = "file:///music/song.wav"
        // Registers the samples as a raw-audio track at that url, for the player's extractor to
        // read.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(app, Uri.parse(url), null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1),
            samples.array()
        )
        val played = ByteArrayOutputStream()
        // Collects every byte the player writes to an AudioTrack.
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> played.write(bytes) }

        // volume 50 halves each sample, so 1000 becomes 500; durationUs of 500_000 matches the
        // half second of samples.
        val player = play(
            media(AudioModel(url = url, volume = 50, durationUs = 500_000L)),
            RenderCallbacks()
        )
        advance(player, 300)

        // 300 ms of music at least, every sample at half its level.
        val pcm = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer()
        // 300 ms at 8000 Hz mono is 2400 samples.
        assertTrue(pcm.remaining() >= 2400)
        // Every sample captured must be 500, including any beyond the first 300 ms.
        while (pcm.hasRemaining()) assertEquals(500, pcm.get().toInt())
    }
}
