/*
 * Drives the main screen's my tab from end to end. start registers a temporary copy of the sample
 * device and launches with the privacy and guide flags set. It then selects tab 1 and, once the
 * projects page is up, saves two projects and two drafts through the page's repository on a worker
 * thread. Helpers find the pages through the fragment tree, find rows by name in the
 * SwipeProjectAdapter, and drive the more sheet and confirm dialogs. Names are also read straight
 * from the dao, so each test checks both the list and the table. Exports are checked by the files
 * that reach Movies/Slideshow in the gallery copy.
 */
package com.rallevex.slideshow.ui.fragment.my

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.cache.RecorderTest
import app.ui.dialog.ExportDialog
import app.ui.dialog.ExportDialogs
import app.ui.project.swipe.SwipeProjectAdapter
import app.ui.project.swipe.SwipeProjectViewHolder
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.launchProgram
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TransitionModel
import com.rallevex.slideshow.started
import com.rallevex.slideshow.template.edit.TemplateEditActivity
import com.rallevex.slideshow.idle
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.activity.setting.SettingActivity
import com.rallevex.slideshow.waitFor
import mediastore.MediaStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MyScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    /** The device's MediaStore: a temporary copy of the sample device. */
    private val gallery = MediaStoreStandIn.sampleCopy()
    /**
     * Both are set in start; my is set again on every call to projects().
     */
    private lateinit var main: MainActivity
    private lateinit var my: MyFragment

    /** Starts the program with two projects (one from a template) and two drafts in the table, on the my tab. */
    @Before
    fun start() {
        // Registered before launch, so the program reads this copy of the device.
        MediaStoreStandIn.register(gallery)
        app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).putBoolean("guide_one", false).commit()
        main = launchProgram() as MainActivity
        main.binding.tabLayout.getTabAt(1)!!.select()
        // projects() also assigns my, so tests can use my once start returns.
        waitFor { projects() != null }
        // File uris of two photos in the gallery copy.
        val photos = listOf("IMG_0001.jpg", "IMG_0002.jpg").map { Uri.fromFile(File(gallery, "Camera/$it")).toString() }
        // Two photo clips with one transition between them, shared by all four saved rows.
        val model = MediaModel(clipModels = photos.map { ClipModel(ImageModel(it)) }, transitionModels = listOf(TransitionModel()))
        // Two 64-byte files with different content: byte i is i for the first and 2·i for the
        // second (i=3 gives 3 and 6). This lets the export test tell which one was copied.
        val videos = (1..2).map { File(app.getExternalFilesDir(null), "video/$it.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { i -> (i * it).toByte() }) } }
        // The saves run off the main thread through worker, which rethrows any failure on the test
        // thread.
        worker {
            // editTime is distinct for each row, 1 to 4; isDraft decides which page a row is on,
            // and useTemplate on SlideShow02 decides which editor opens it.
            repository().saveMedia(model.toMedia().copy(name = "SlideShow01", videoUrl = videos[0].path, editTime = 1))
            repository().saveMedia(model.toMedia().copy(name = "SlideShow02", videoUrl = videos[1].path, editTime = 2, useTemplate = true))
            repository().saveMedia(model.toMedia().copy(name = "Draft01", isDraft = true, editTime = 3))
            repository().saveMedia(model.toMedia().copy(name = "Draft02", isDraft = true, editTime = 4))
        }
    }

    @After
    fun close() {
        // The gallery copy is deleted only after the program has closed.
        closeProgram()
        gallery.deleteRecursively()
    }

    /**
     * Runs block on a new thread and waits with join. runCatching carries back either the value or
     * the exception, so getOrThrow returns or rethrows it here. join also makes the write to
     * result visible on this thread.
     */
    private fun <T> worker(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /**
     * Inside the my fragment's container, the primary navigation fragment is the page now shown;
     * the result is null if either level is absent.
     */
    private fun page(): Fragment? = my.childFragmentManager.findFragmentById(R.id.fragmentContainer)
        ?.childFragmentManager?.primaryNavigationFragment

    /**
     * Returns null until the main container's primary fragment is a MyFragment whose current page
     * is a MyProjectFragment, so it doubles as a readiness check in waitFor.
     */
    private fun projects(): MyProjectFragment? {
        my = main.supportFragmentManager.findFragmentById(R.id.mainContainer)?.childFragmentManager
            ?.primaryNavigationFragment as? MyFragment ?: return null
        return page() as? MyProjectFragment
    }

    /**
     * Takes the repository from whichever page is shown; the cast to MyDraftFragment throws if
     * neither page is up.
     */
    private fun repository() = (page() as? MyProjectFragment)?.viewModel?.repository ?: (page() as MyDraftFragment).viewModel.repository

    /**
     * currentList is the last list submitted to the adapter, read in row order.
     */
    private fun names(list: androidx.recyclerview.widget.RecyclerView) = (list.adapter as SwipeProjectAdapter).currentList.map { it.name }

    /** The holder of the row named [name], once the list shows it. */
    private fun row(list: androidx.recyclerview.widget.RecyclerView, name: String): SwipeProjectViewHolder {
        // Waits for both the name and its holder, since a name can be in the list before its row
        // is laid out.
        waitFor { names(list).contains(name) && list.findViewHolderForAdapterPosition(names(list).indexOf(name)) != null }
        return list.findViewHolderForAdapterPosition(names(list).indexOf(name)) as SwipeProjectViewHolder
    }

    /** Drags the row leftwards across the list with the finger, as a user swipes it. */
    private fun swipeLeft(list: androidx.recyclerview.widget.RecyclerView, holder: SwipeProjectViewHolder) {
        // All events share this down time, so they form one gesture.
        val down = SystemClock.uptimeMillis()
        // The finger stays at the row's vertical centre.
        val y = holder.itemView.top + holder.itemView.height / 2f
        // The display's frames: the list is drawn after each step, as the screen would.
        val frame = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        (0..30).forEach { step ->
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Steps 0 to 11 send a down, ten moves and an up, each 16 ms apart. x falls from
            // 0.9·width+5 to 5; e.g. with a width of 1000, step 0 is at 905 and step 11 is at 5.
            if (step <= 11) list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action, list.width * (1 - step / 11f) * 0.9f + 5, y, 0))
            // Each step advances 16 ms; steps 12 to 30 send nothing and only let the row settle
            // after the finger lifts.
            idle(16)
            list.draw(frame)
        }
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity pops the intent, so it is kept in intent the moment it is seen
        // instead of being read a second time.
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Opens the row's more sheet and taps its [option] row. */
    private fun more(page: Fragment, holder: SwipeProjectViewHolder, option: Int) {
        holder.getBinding().moreButton.performClick()
        // The sheet is an ExportDialog among the page's child fragments; the last one is taken in
        // case an earlier sheet is still listed.
        waitFor { page.childFragmentManager.fragments.any { it is ExportDialog } }
        page.childFragmentManager.fragments.filterIsInstance<ExportDialog>().last().requireView().findViewById<View>(option).performClick()
        // Gives the tapped option's work and the sheet's dismissal 500 ms to run.
        idle(500)
    }

    private fun confirm(message: Int) {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is checked before the positive button is tapped, so a wrong dialog fails the
        // test instead of being confirmed.
        assertEquals(app.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Renames the row [from] to [to] through the more sheet's name dialog. */
    private fun rename(page: Fragment, list: androidx.recyclerview.widget.RecyclerView, from: String, to: String): View {
        // The name dialog is reached through the option with id copy.
        more(page, row(list, from), R.id.copy)
        waitFor { page.childFragmentManager.fragments.any { it is ExportDialogs } }
        // single(): exactly one name dialog may be open.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<ExportDialogs>().single().requireView()
        dialog.findViewById<EditText>(R.id.nameEditText).setText(to)
        dialog.findViewById<View>(R.id.confirm).performClick()
        // Returns the dialog view so a test can read its tip and try again after a name is
        // refused.
        return dialog
    }

    private fun drafts(): MyDraftFragment {
        // Tab 1 of my's own tab layout is Drafts.
        my.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { page() is MyDraftFragment }
        return page() as MyDraftFragment
    }

    /**
     * Reads names straight from the dao on a worker thread, apart from what the list shows.
     */
    private fun tableNames(draft: Boolean) = worker { repository().dao.listNames(draft) }

    /**
     * orEmpty: a folder that has not been created counts as no files.
     */
    private fun galleryFiles() = File(gallery, "Movies/Slideshow").listFiles()?.toList().orEmpty()

    @Test
    fun myScreenSwitchesTabsAndOpensSettings() {
        assertEquals(listOf("Projects", "Drafts"), (0..1).map { my.binding.tabLayout.getTabAt(it)!!.text.toString() })
        my.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { page() is MyDraftFragment }
        // Back from the drafts page returns to projects with tab 0 selected.
        main.onBackPressed()
        waitFor { page() is MyProjectFragment && my.binding.tabLayout.selectedTabPosition == 0 }
        // The editor's "go to my drafts" start selects the drafts tab.
        started.last().newIntent(Intent(app, MainActivity::class.java).putExtra("my", true).putExtra("draft", true))
        waitFor { page() is MyDraftFragment }
        my.binding.actionButton.performClick()
        assertEquals(SettingActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun projectsListAndRowActions() {
        val page = projects()!!
        val list = page.binding.swipeList
        // Only the two non-draft rows appear, in this order.
        waitFor { names(list) == listOf("SlideShow01", "SlideShow02") }

        row(list, "SlideShow01").getBinding().videoImage.performClick()
        nextStarted().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("video/*", it.type)
            // The video is passed as a uri of the app's FileProvider authority, not as a file uri.
            assertEquals("com.rallevex.slideshow.fileprovider", it.data!!.authority)
        }
        row(list, "SlideShow01").getBinding().editButton.performClick()
        assertEquals(EditActivity::class.java.name, nextStarted().component!!.className)
        // The useTemplate project opens TemplateEditActivity, with the MediaModel under "media",
        // instead of EditActivity.
        row(list, "SlideShow02").getBinding().editButton.performClick()
        nextStarted().let {
            assertEquals(TemplateEditActivity::class.java.name, it.component!!.className)
            assertTrue(it.getParcelableExtra<MediaModel>("media")!!.useTemplate)
        }

        // Rename: an empty name is refused, a new one replaces the old in the list and the table.
        val rename = rename(page, list, "SlideShow01", "  ")
        assertEquals(app.getString(R.string.export_name_empty), rename.findViewById<TextView>(R.id.tv_tip).text.toString())
        rename.findViewById<EditText>(R.id.nameEditText).setText("Holiday")
        // The retry goes through the same dialog view.
        rename.findViewById<View>(R.id.confirm).performClick()
        waitFor { names(list).toSet() == setOf("Holiday", "SlideShow02") }
        assertEquals(setOf("Holiday", "SlideShow02"), tableNames(false).toSet())

        more(page, row(list, "SlideShow02"), R.id.export_cc)
        // 64 bytes is the length written for video 2 in start; the byte comparison then shows the
        // gallery file is that video.
        waitFor { galleryFiles().singleOrNull()?.length() == 64L }
        assertArrayEquals(File(app.getExternalFilesDir(null), "video/2.mp4").readBytes(), galleryFiles().single().readBytes())
        assertTrue(galleryFiles().single().name.matches(Regex("Slideshow_\\d+\\.mp4")))
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_to_album_hint) }

        more(page, row(list, "SlideShow02"), R.id.export_std)
        nextStarted().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("video/*", it.type)
            assertEquals("com.rallevex.slideshow.fileprovider", it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        }

        // Both deletes ask first: the row stays until the dialog is confirmed. A swipe reveals the row's delete button.
        more(page, row(list, "SlideShow02"), R.id.export_key)
        // The table is unchanged while the dialog waits for confirmation.
        assertEquals(setOf("Holiday", "SlideShow02"), tableNames(false).toSet())
        confirm(R.string.warning_delete_project)
        waitFor { names(list) == listOf("Holiday") }
        // Before the swipe the row shows its More and Edit buttons and no delete button.
        assertFalse(row(list, "Holiday").getBinding().deleteButton.isShown)
        swipeLeft(list, row(list, "Holiday"))
        // Waits until the button is shown and no longer shifted sideways.
        waitFor { row(list, "Holiday").getBinding().deleteButton.let { it.isShown && it.translationX == 0f } }
        row(list, "Holiday").getBinding().deleteButton.performClick()
        // The row is still in the table before the second confirm.
        assertEquals(listOf("Holiday"), tableNames(false))
        confirm(R.string.deleteMyProject2)
        waitFor { names(list).isEmpty() }
        // Deleting both projects leaves the draft rows in the table.
        assertEquals(listOf("Draft01", "Draft02"), tableNames(true))
    }

    @Test
    @Config(shadows = [RecorderTest.SurfaceCodec::class])
    fun draftsListExportThenSaveOrShare() {
        val page = drafts()
        val list = page.binding.recyclerView
        waitFor { names(list) == listOf("Draft01", "Draft02") }
        // Drafts are renamed through the same dialog as projects.
        rename(page, list, "Draft02", "Trip")
        waitFor { names(list).toSet() == setOf("Draft01", "Trip") }
        assertEquals(setOf("Draft01", "Trip"), tableNames(true).toSet())

        row(list, "Draft01").getBinding().editButton.performClick()
        assertEquals(EditActivity::class.java.name, nextStarted().component!!.className)

        // Save to album exports the draft through the engine first, with the progress dialog.
        more(page, row(list, "Draft01"), R.id.export_cc)
        // disposable becoming non-null marks the start of the draft's export.
        waitFor { page.disposable != null }
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.saved) }
        // The file in the gallery equals one of the files in the app's video folder, which is the
        // exported video.
        assertTrue(File(app.getExternalFilesDir(null), "video").listFiles()!!.any { it.readBytes().contentEquals(galleryFiles().single().readBytes()) })

        more(page, row(list, "Trip"), R.id.export_std)
        nextStarted().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("com.rallevex.slideshow.fileprovider", it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        }

        more(page, row(list, "Trip"), R.id.export_key)
        confirm(R.string.warning_delete_project)
        waitFor { names(list) == listOf("Draft01") }
        assertEquals(listOf("Draft01"), tableNames(true))
    }

    /** Cancelling a draft's export from the progress dialog ends it as failed, and nothing reaches the album. */
    @Test
    @Config(shadows = [RecorderTest.SurfaceCodec::class])
    fun cancelledDraftExportSavesNothing() {
        val page = drafts()
        // A long draft, so that its export is still running when cancel is tapped.
        val clips = List(2) { ClipModel(ImageModel(Uri.fromFile(File(gallery, "Camera/IMG_0001.jpg")).toString()), durationMs = 600_000) }
        worker { repository().saveMedia(MediaModel(clipModels = clips, transitionModels = listOf(TransitionModel())).toMedia().copy(name = "Long", isDraft = true, editTime = 5)) }
        row(page.binding.recyclerView, "Long").getBinding().moreButton.performClick()
        waitFor { page.childFragmentManager.fragments.any { it is ExportDialog } }
        page.childFragmentManager.fragments.filterIsInstance<ExportDialog>().last().requireView().findViewById<View>(R.id.export_cc).performClick()
        // Waits until the progress dialog has a view before tapping cancel on it.
        waitFor { page.disposable?.view != null }
        val progress = page.disposable!!.requireView()
        progress.findViewById<View>(R.id.cancel).performClick()
        waitFor { progress.findViewById<TextView>(R.id.done_text).text.toString() == app.getString(R.string.cancelExport) }
        // A cancelled export leaves no exportJob behind.
        assertNull(page.viewModel.exportJob)
        // About 100 rounds of 20 ms looper time and 30 ms real sleep give any work left on other
        // threads time to write a file, so an empty folder means nothing was saved.
        repeat(100) { idle(20); Thread.sleep(30) }
        assertTrue(galleryFiles().isEmpty())
    }
}
