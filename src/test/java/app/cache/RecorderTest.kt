/*
 * An end-to-end export test. It builds a two-photo project with music, runs
 * TemplateEditViewModel.save with a Robolectric codec and extractor, and polls until saveJob
 * clears. It then checks the save event, the final progress, the output video, the gallery copy
 * and the project row written to an in-memory Room database.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.view.Surface
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import app.bitmap.cache.ImagePool
import app.data.media.MediaMapper
import com.rallevex.slideshow.data.AppDataBase
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TransitionModel
import com.rallevex.slideshow.template.edit.TemplateEditViewModel
import com.rallevex.slideshow.ui.activity.App
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecorderTest.SurfaceCodec::class])
class RecorderTest {
    /**
     * The host's codec stand-in given an input surface, as a real encoder has: the end of input
     * signalled on it comes out as the end of the stream.
     */
    @Implements(MediaCodec::class)
    class SurfaceCodec : ShadowMediaCodec() {
        /**
         * Robolectric injects the real MediaCodec this shadow stands behind, so the shadow can
         * call back into it.
         */
        @RealObject
        private lateinit var codec: MediaCodec

        @Implementation
        protected fun createInputSurface(): Surface = Surface(SurfaceTexture(0))

        @Implementation
        protected fun signalEndOfInputStream() =
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    @Test
    fun exportsTwoPhotosWithMusicToAnMp4AndSavesTheProject() {
        val app = RuntimeEnvironment.getApplication() as App
        val gallery = File(app.cacheDir, "device").apply { mkdirs() }
        MediaStoreStandIn.register(gallery)
        val photos = listOf("a", "b").map { name ->
            File(app.cacheDir, "$name.jpg").apply {
                outputStream().use { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        // Three seconds of 8 kHz mono music, served for its uri by the host's extractor stand-in.
        val music = Uri.fromFile(File(app.cacheDir, "song.wav"))
        // 48000 bytes are 24000 samples, which is 3 s at 8 kHz mono; this matches the audio
        // model's durationUs.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(app, music, null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1),
            ByteBuffer.allocate(48000).order(ByteOrder.nativeOrder()).apply { while (hasRemaining()) putShort(1000) }.array()
        )
        // Two 1000 ms photo clips with one transition of type 1 lasting 1000 ms between them,
        // passed to the view model through SavedStateHandle under the key "media".
        val media = MediaModel(
            audioModel = AudioModel(url = music.toString(), durationUs = 3_000_000L),
            clipModels = photos.mapIndexed { i, photo -> ClipModel(ImageModel(Uri.fromFile(photo).toString()), 1000, id = i) },
            transitionModels = listOf(TransitionModel(1, 1000))
        )
        // Main-thread queries are allowed because the final assertions query the DAO directly from
        // the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDataBase::class.java).allowMainThreadQueries().build()
        val viewModel = TemplateEditViewModel(app, MediaMapper(db.mediaDao()), ImagePool(app), SavedStateHandle(mapOf("media" to media)))
        val progress = mutableListOf<Float>()
        // observeForever needs no lifecycle; every event is consumed once, and the !! relies on
        // each event being new.
        viewModel.seekRequests.observeForever { progress.add(it.getContentIfNotHandled()!!) }
        val events = mutableListOf<Int>()
        viewModel.events.observeForever { events.add(it.getContentIfNotHandled()!!) }

        // The editor's player is running before its export button can be pressed.
        shadowOf(viewModel.player.looper).idle()
        viewModel.save()
        val deadline = System.currentTimeMillis() + 60_000
        // The save runs until saveJob goes back to null, and its main-thread posts only run when
        // the main looper is idled by hand; the loop gives up after 60 s.
        while (viewModel.saveJob != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        // Saved to the gallery (23), not failed (25).
        assertEquals(23, events.last())
        assertTrue(25 !in events)
        // The last reported progress must have reached completion.
        assertTrue(progress.last() >= 1f)
        assertTrue(File(viewModel.media.videoUrl).length() > 0)
        assertTrue(File(gallery, "Movies/Slideshow").listFiles()!!.single().length() > 0)
        // The project row can be written after saveJob clears, so this waits for it until the same
        // deadline.
        while (db.mediaDao().listNames(false).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The saved project must be the only non-draft one, and its name is asserted exactly.
        assertEquals(listOf("SlideShow01"), db.mediaDao().listNames(false))
    }
}
