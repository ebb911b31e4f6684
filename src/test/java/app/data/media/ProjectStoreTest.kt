/*
 * Runs a project through MediaMapper and its DAO against a file-backed Room database: two drafts
 * are saved, then listed, loaded back field by field, unmarked, deleted and re-listed. Writes run
 * on worker threads, and LiveData queries are awaited by observing and pumping the main looper.
 */
package app.data.media

import android.os.Looper
import androidx.room.Room
import com.rallevex.slideshow.data.AppDataBase
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.model.TransitionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ProjectStoreTest {

    /** Room refuses the main thread, as on a device: the store is used from a worker, as the app does. */
    private fun <T> worker(block: () -> T): T {
        var result: Result<T>? = null
        // runCatching carries a worker's exception back to the caller, and join makes sure result
        // is set before it is read.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /**
     * Returns the first observed value that passes until, or the last value seen after 30 s; the
     * !! throws if the LiveData never emitted.
     */
    private fun <T> androidx.lifecycle.LiveData<T>.await(until: (T) -> Boolean): T {
        var last: T? = null
        val observer = androidx.lifecycle.Observer<T> { last = it }
        observeForever(observer)
        val end = System.currentTimeMillis() + 30_000
        while (last?.let(until) != true && System.currentTimeMillis() < end) {
            // Pumping the main looper delivers the values that Room posts from its background
            // query.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        return last!!
    }

    @Test
    fun savesListsLoadsAndDeletesAProject() {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java, "slideshow.db").build()
        val repository = MediaMapper(db.mediaDao())
        val model = MediaModel(
            audioModel = AudioModel(name = "song", url = "file:///song.mp3", durationUs = 9_000_000, startUs = 3_000_000, endUs = 6_000_000),
            clipModels = listOf(
                ClipModel(ImageModel("content://media/external/images/media/1"), 2000, textModels = listOf(TextModel("hi"))),
                ClipModel(ImageModel("content://media/external/images/media/2", "file:///crop.jpeg"))
            ),
            transitionModels = listOf(TransitionModel(2, 1000))
        )
        // editTime 5 and 6 set the drafts' order; both are saved as drafts.
        worker { repository.saveMedia(model.toMedia().copy(name = "Draft01", isDraft = true, editTime = 5L)) }
        worker { repository.saveMedia(model.toMedia().copy(name = "Draft02", isDraft = true, editTime = 6L)) }

        // Waits until both saves have reached the observed query.
        val drafts = repository.dao.getProjects(true).await { it.size == 2 }
        assertEquals(listOf("Draft01", "Draft02"), drafts.map(SimpleProject::name))
        // Only the latest save keeps the "new" mark.
        assertEquals(listOf(false, true), drafts.map(SimpleProject::newCreated))
        // The first draft's summed duration as the DAO reports it.
        assertEquals(5000L, drafts[0].duration)
        assertEquals(listOf("Draft01", "Draft02"), worker { repository.dao.listNames(true) })

        val loaded = worker { repository.getMedia(drafts[0].id) }
        // The first clip had no cropped Uri, so its croppedUrl defaulted to the source; both Uris
        // must survive the round trip.
        assertEquals(model.clipModels.map { it.imageModel }, loaded.clipModels.map { it.imageModel })
        assertEquals("hi", loaded.clipModels[0].textModels.single().content)
        assertEquals(model.transitionModels, loaded.transitionModels)
        // The real duration is endUs − startUs, 6,000,000 − 3,000,000 = 3,000,000 µs, not the full
        // 9 s.
        assertEquals(3_000_000L, loaded.audioModel!!.getRealDuration())
        assertTrue(loaded.isdraft)

        // Clears the "new" mark on the second draft before the first draft is deleted.
        worker { repository.dao.setClipFlag(drafts[1].id, false) }
        worker { repository.dao.removeMedia(drafts[0].id) }
        // Waits for both the deletion and the cleared mark to show up in one emission.
        val left = repository.dao.getProjects(true).await { it.size == 1 && !it[0].newCreated }
        assertEquals("Draft02", left.single().name)
        // await with an always-true test returns the first emission; nothing was saved as a
        // non-draft.
        assertEquals(emptyList<SimpleProject>(), repository.dao.getProjects(false).await { true })
        db.close()
    }
}
