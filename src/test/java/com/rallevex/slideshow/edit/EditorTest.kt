/*
 * Drives the editor end to end: each test starts a fresh program, taps "make", picks photos in the
 * album grid, and follows into EditActivity, then works its tabs, panels, timeline and the results
 * of the activities it opens. The device setup copies a sample gallery, registers it with
 * MediaStoreStandIn and stores the consent and guide flags, so the launch goes straight to the
 * main screen. The timeline helpers turn entries (photos at even indices, gaps at odd) into pixel
 * positions from the bar's padding, item size and gap, then dispatch raw MotionEvents. Because
 * playback, loading and saving run off the main looper, assertions on vm and its clip list come
 * after idle or waitFor.
 */
package com.rallevex.slideshow.edit

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsInstance
import app.cache.RecorderTest
import app.edit.clip.ClipEditFragment
import app.edit.clip.ExportFragment
import app.edit.clip.MusicEditFragment
import app.edit.clip.MusicFragment
import app.edit.clip.TransitionFragment
import app.edit.font.FontFragment
import app.edit.font.TextEditFragment
import app.ui.font.FontAdapter
import app.ui.project.swipe.SwipeProjectAdapter
import app.ui.tab.TabAdapter
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.music.MusicActivity
import com.rallevex.slideshow.closeProgram
import com.rallevex.slideshow.follow
import com.rallevex.slideshow.launchProgram
import com.rallevex.slideshow.started
import com.rallevex.slideshow.idle
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.TabItem
import com.rallevex.slideshow.model.TransitionModel
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.crop.CropActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.fragment.album.MediaFragment
import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment
import com.rallevex.slideshow.ui.fragment.my.MyFragment
import com.rallevex.slideshow.ui.widget.AudioVisualizerBar
import com.rallevex.slideshow.waitFor
import mediastore.MediaStoreStandIn
import resourcecenter.ResourceServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import kotlin.concurrent.thread

/**
 * The editor as the program reaches it: main screen, "make", photos picked in the album, editor.
 */
@RunWith(RobolectricTestRunner::class)
// The host's codec stand-in with an encoder input surface, as the export needs (shared with RecorderTest).
@Config(shadows = [RecorderTest.SurfaceCodec::class])
class EditorTest {
    /**
     * Read each time, because every test has a new Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: EditActivity
    private val vm get() = activity.viewModel
    private val clips get() = vm.media.clipModels
    /**
     * JUnit creates a new instance for each test, so every test gets its own copy of the gallery,
     * which end() deletes.
     */
    private val gallery = MediaStoreStandIn.sampleCopy()

    companion object {
        /** The resource server runs before each test's App starts, whose start-up work reaches it once (left running, as by the other tests). */
        @BeforeClass
        @JvmStatic
        fun server() {
            ResourceServer.start()
        }
    }

    /** A device with the sample's photos and music, and eight more photos (twelve in all), past the first run. */
    @Before
    fun device() {
        // Copies IMG_0001 under the names IMG_10 to IMG_17.
        repeat(8) { File(gallery, "Camera/IMG_0001.jpg").copyTo(File(gallery, "Camera/IMG_1$it.jpg")) }
        // Registered after copying, so the copies are listed too.
        MediaStoreStandIn.register(gallery)
        // Consent skips the privacy dialog, and guide_one set to false skips the first-run
        // overlay.
        app.getSharedPreferences("slideshow", 0).edit().putBoolean("privacy", true).putBoolean("guide_one", false).commit()
        // With access already granted, the make button goes straight to the album without a
        // permission request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun end() {
        // The screens are closed before their files are deleted.
        closeProgram()
        gallery.deleteRecursively()
    }

    /** The device's photos, as the album's loader lists them. */
    private fun photos(): List<String> = app.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), null, null, null
    )!!.use { c -> List(c.count) { c.moveToNext(); ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString() } }

    /** What the album hands back in add mode for [count] picked photos: one transition per photo. */
    private fun picked(count: Int) = MediaModel(
        clipModels = List(count) { ClipModel(ImageModel(photos()[it])) },
        transitionModels = List(count) { TransitionModel() })

    /** From the program's start: "make" on the main screen, [count] photos tapped in the album, then its next button. */
    private fun open(count: Int = 3): EditActivity {
        val main = launchProgram() as MainActivity
        main.binding.avatarImage.performClick()
        idle()
        val album = follow(shadowOf(app).nextStartedActivity) as AlbumActivity
        lateinit var grid: MediaFragment
        waitFor {
            // The grid is looked up again on every round, because the album's fragments may still
            // be replaced while it loads.
            grid = album.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as MediaFragment
            // RecyclerView creates no view holders until it is laid out, so each round lays it out
            // at 1080×2400 and checks that the last photo needed has a holder.
            grid.binding.photoList.run { layout(0, 0, 1080, 2400); findViewHolderForAdapterPosition(count - 1) != null }
        }
        // Taps photos 0 to count−1 in order, letting each selection settle.
        repeat(count) { grid.binding.photoList.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); idle() }
        grid.binding.rightIcon.performClick()
        var editor: Intent? = null
        // The editor is started asynchronously after the next button, so the test waits for the
        // first started intent and captures it.
        waitFor { shadowOf(app).nextStartedActivity?.also { editor = it } != null }
        activity = follow(editor!!) as EditActivity
        assertEquals(count, clips.size)
        // The surface arrives, as on a device: the timeline is applied and playback starts.
        val fake = shadowOf(activity.binding.surfaceView).fakeSurfaceHolder
        // Delegates to the fake holder but returns a real Surface backed by a SurfaceTexture,
        // which the renderer needs.
        val holder = object : SurfaceHolder by fake {
            override fun getSurface() = Surface(SurfaceTexture(0))
        }
        // Every registered callback receives a 720×1280 surface, which applies the timeline and
        // starts playback.
        fake.callbacks.forEach { it.surfaceChanged(holder, 1, 720, 1280) }
        waitFor { vm.isPlaying.value == true }
        return activity
    }

    /**
     * The panel fragment in layer_two, or null when no panel is open.
     */
    private fun panel(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.layer_two)

    private fun RecyclerView.clickAt(position: Int) {
        // Lays the list out at 1080×400 on every round until the row exists.
        waitFor { layout(0, 0, 1080, 400); findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (row is ViewGroup && this == activity.binding.recyclerList) row.getChildAt(0) else row).performClick()
        idle()
    }

    private val tabs get() = (activity.binding.recyclerList.adapter as TabAdapter).currentList

    /** Opens the second row of tabs (tab 1) when the first row shows. */
    private fun secondRow() {
        // A TAB_EDIT entry marks the first row, and tapping position 0 there switches to the
        // second row.
        if (tabs.any { it.tabID == TabItem.TAB_EDIT }) activity.binding.recyclerList.clickAt(0)
        waitFor { tabs.any { it.tabID == TabItem.TAB_FILTER } }
    }

    /** Taps the editor's tab with [tabID], opening the second row first when needed. */
    private fun tab(tabID: Int) {
        // Assumes every tab id above TAB_TEXT is on the second row.
        if (tabID > TabItem.TAB_TEXT) secondRow()
        else if (tabs.none { it.tabID == tabID }) activity.binding.previewImage.performClick().also { waitFor { tabs.any { it.tabID == tabID } } }
        // An id that is missing from both rows gives index −1, and clickAt then waits until the
        // timeout.
        activity.binding.recyclerList.clickAt(tabs.indexOfFirst { it.tabID == tabID })
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Down and up 50 ms apart at the same point, then half a second of clock time for any delayed
     * handling of the tap.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(500)
    }

    /** Taps timeline entry [entry] (even: a photo, odd: the gap after photo entry / 2). */
    private fun tapTimeline(entry: Int) {
        val timeline = activity.binding.timelineView
        val bar = timeline.bar
        var left = bar.paddingStart
        // Worked example for entry 3: left = padding + itemSize + gap + itemSize, the width is
        // gap, and subtracting scrollX turns the content position into the view's coordinates.
        repeat(entry) { left += if (it % 2 == 0) bar.itemSize else bar.gap }
        val width = if (entry % 2 == 0) bar.itemSize else bar.gap
        tap(timeline, left + width / 2f - timeline.scrollX, timeline.height / 2f)
    }

    /** Taps photo [index] on the timeline: playback pauses there and the tabs work on it. */
    private fun select(index: Int) {
        // Pauses again on every round, because a frame still in flight can restart playback.
        waitFor { vm.pausePlayback(); vm.isPlaying.value == false }
        tapTimeline(index * 2)
        assertEquals(index, vm.clipIndex)
    }

    private fun <T> worker(block: () -> T): T {
        var result: Result<T>? = null
        // Runs the block on a new thread and joins it, rethrowing on the caller any exception it
        // raised; the DAO calls below go through it to stay off the main thread.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Drags the timeline [dx] pixels to the left (right when negative), slowly (no fling). */
    private fun drag(dx: Int) {
        val timeline = activity.binding.timelineView
        val t = SystemClock.uptimeMillis()
        val x = timeline.width / 2f
        val y = timeline.height / 2f
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Eleven moves 500 ms apart, reaching the full dx at step 10 and holding it at step 11,
        // then the finger lifts 500 ms later; the finger is still at release, so there is no
        // fling. drag(-step) moves the finger right by one photo plus one gap.
        for (step in 1..11) timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 500L, MotionEvent.ACTION_MOVE, x - dx * minOf(step, 10) / 10f, y, 0))
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x - dx, y, 0))
    }

    /** Double-taps timeline entry [entry] (a photo when even). */
    private fun doubleTapTimeline(entry: Int) {
        val timeline = activity.binding.timelineView
        val bar = timeline.bar
        // entry / 2 rounds odd entries down, so this hits the middle of a photo and suits even
        // entries only.
        val x = bar.paddingStart + entry / 2 * (bar.itemSize + bar.gap) + bar.itemSize / 2f - timeline.scrollX
        val y = timeline.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (at, action) -> timeline.dispatchTouchEvent(MotionEvent.obtain(if (at < 150) t else t + 150, t + at, action, x, y, 0)) }
        idle()
    }

    @Test
    fun previewPlaysPausesAndTheTimelineSelectsSeeksReplacesAndOpensTransitions() {
        open()
        // Three photos and the two gaps between them.
        assertEquals(5, activity.binding.timelineView.bar.items.size)
        // Three clips of 3000 ms each give 9 s.
        assertEquals("00:09", activity.binding.subtitleText.text.toString())
        // The play button pauses (again if a frame still in flight restarted the loop).
        waitFor { if (vm.isPlaying.value == true) activity.binding.shapeImage.performClick(); vm.isPlaying.value == false }

        // A tap selects a photo; a drag seeks to the photo under the centre and plays on.
        tapTimeline(4)
        assertEquals(2, vm.clipIndex)
        assertTrue(activity.binding.timelineView.bar.items[4].selected)
        val step = activity.binding.timelineView.bar.run { itemSize + gap }
        activity.binding.timelineView.scrollTo(2 * step, 0)
        // With the timeline scrolled two steps, dragging right by one step leaves photo 1 under
        // the centre, and playback resumes.
        drag(-step)
        waitFor { vm.clipIndex == 1 && vm.isPlaying.value == true }

        // A double tap replaces the photo with the one the album returns.
        waitFor { vm.pausePlayback(); vm.isPlaying.value == false }
        // Entry 2 is photo 1; the double tap opens the album in replace mode.
        doubleTapTimeline(2)
        val album = shadowOf(activity).nextStartedActivityForResult
        assertTrue(album.intent.getBooleanExtra("replace", false))
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().putExtra("image", ImageModel(photos()[3])))
        assertEquals(photos()[3], clips[1].imageModel.sourceUrl)

        // A tap on a gap opens its transition, applied to that gap only.
        tapTimeline(3)
        assertTrue(panel() is TransitionFragment)
        val view = panel()!!.requireView()
        view.findViewById<RecyclerView>(R.id.recycler).clickAt(2)
        view.click(R.id.apply)
        // Only the tapped gap changes; the first gap keeps type 0.
        assertEquals(listOf(0, 2), vm.media.transitionModels.map { it.type })
        assertEquals(3, clips.size)
    }

    @Test
    fun durationAppliesToOnePhotoAndAFilterToAllUntilClose() {
        open()
        select(0)
        tab(TabItem.TAB_DURATION)
        panel()!!.requireView().apply {
            // The slider works in seconds, so 2 gives the selected photo 2000 ms; the total
            // becomes 2000 + 3000 + 3000 = 8000 ms.
            findViewById<Slider>(R.id.slider).value = 2f
            click(R.id.apply)
        }
        assertEquals(listOf(2000L, 3000L, 3000L), clips.map { it.durationMs })
        assertEquals(8000L, vm.durationMs.value)

        // A filter previews on the photo; with the whole-video chip, apply gives it to all; close undoes a preview.
        tab(TabItem.TAB_FILTER)
        panel()!!.requireView().apply {
            findViewById<RecyclerView>(R.id.recycler).clickAt(3)
            // The whole-video chip makes apply copy the filter to every clip.
            findViewById<Chip>(R.id.chip_apply_global).isChecked = true
            click(R.id.apply)
        }
        assertEquals(listOf(3, 3, 3), clips.map { it.configModel.filter })
        tab(TabItem.TAB_FILTER)
        panel()!!.requireView().apply {
            findViewById<RecyclerView>(R.id.recycler).clickAt(5)
            // Picking a row previews it on the current clip right away.
            assertEquals(5, clips[0].configModel.filter)
            click(R.id.close)
        }
        // Close puts back the applied filter and removes the panel.
        assertEquals(listOf(3, 3, 3), clips.map { it.configModel.filter })
        assertNull(panel())
    }

    @Test
    fun textIsAddedEditedMovedAndDeleted() {
        open()
        tab(TabItem.TAB_TEXT)
        val clipPanel = panel() as ClipEditFragment
        // The action button opens the text editor under the "edit" tag.
        clipPanel.binding.actionButton.performClick()
        idle()
        val editor = activity.supportFragmentManager.findFragmentByTag("edit") as TextEditFragment
        val layer = activity.binding.stickerView
        val stickers = layer.stickerHandler.stickers
        editor.binding.editText.setText("Hello")
        // The first text creates a sticker; later edits change that same sticker instead of adding
        // another.
        waitFor { stickers.size == 1 && stickers[0].content == "Hello" }
        editor.binding.editText.setText("Hello there")
        waitFor { stickers[0].content == "Hello there" }
        assertEquals(1, stickers.size)
        // The style page colours the sticker's text.
        editor.binding.tabs.getTabAt(1)!!.select()
        // The layout pass after the keyboard hid for the page.
        editor.keyboardVisible = true
        editor.onGlobalLayout()
        idle()
        editor.childFragmentManager.findFragmentById(R.id.album)!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_view_text_color).clickAt(2)
        // The test expects row 2 of the colour list to apply entry 1 of the text_style_color
        // array.
        val colour = app.resources.getIntArray(R.array.text_style_color)[1]
        waitFor { stickers[0].styleModel?.textColor == colour }

        // Confirm hides the keyboard; the layout pass after it ends the editing.
        editor.binding.icon.performClick()
        editor.keyboardVisible = true
        editor.onGlobalLayout()
        idle()
        val sticker = stickers[0]
        // Maps the sticker's content centre through its matrix into layer coordinates.
        fun center() = floatArrayOf(sticker.contentWidth / 2, sticker.contentHeight / 2).also { sticker.matrix.mapPoints(it) }.toList()
        val (x, y) = center()
        val t = SystemClock.uptimeMillis()
        // Down, two moves and up, 20 ms apart, with the last point 60 px right and 60 px down; the
        // centre should move by exactly that much, with no scaling.
        listOf(0f to MotionEvent.ACTION_DOWN, 30f to MotionEvent.ACTION_MOVE, 60f to MotionEvent.ACTION_MOVE, 60f to MotionEvent.ACTION_UP)
            .forEachIndexed { i, (d, action) -> layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x + d, y + d, 0)) }
        assertEquals(listOf(x + 60, y + 60), center())
        assertEquals(listOf("Hello there"), clips[0].textModels.map { it.content })

        // The delete handle at the sticker's top left removes it from the photo; apply keeps that.
        val handle = floatArrayOf(5f, 5f).also { sticker.matrix.mapPoints(it) }
        tap(layer, handle[0], handle[1])
        assertTrue(stickers.isEmpty())
        clipPanel.requireView().click(R.id.apply)
        assertEquals(0, clips[0].textModels.size)
    }

    @Test
    @Config(qualifiers = "ja")
    fun aFontNotBundledFailsOfflineThenIsDownloadedAndApplied() {
        open()
        tab(TabItem.TAB_TEXT)
        (panel() as ClipEditFragment).binding.actionButton.performClick()
        idle()
        val editor = activity.supportFragmentManager.findFragmentByTag("edit") as TextEditFragment
        editor.binding.tabs.getTabAt(2)!!.select()
        idle()
        val fonts = (editor.childFragmentManager.findFragmentById(R.id.album) as FontFragment).binding.recyclerView
        val font = (fonts.adapter as FontAdapter).currentList[3]
        assertEquals("明朝", font.fontName)
        val stickers = activity.binding.stickerView.stickerHandler.stickers
        try {
            // The resource server can't be reached: the download fails and the font is offered again.
            ResourceServer.start().stop()
            fonts.clickAt(3)
            waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_failure) }
            assertTrue(font.needDownload)
            assertFalse(stickers.any { it.styleModel?.fontName == "明朝" })
        } finally {
            // Restarted in finally, so the second attempt and later tests reach it even if an
            // assertion fails.
            ResourceServer.start()
        }
        fonts.clickAt(3)
        waitFor { stickers.firstOrNull()?.styleModel?.fontName == "明朝" }
        // The applied style points to a font file now present on disk.
        assertTrue(File(stickers[0].styleModel!!.fontFilePath).isFile)
    }

    @Test
    fun fitMirrorCropDeleteAndAddPhotos() {
        open()
        select(0)
        tab(TabItem.TAB_FILL)
        tab(TabItem.TAB_MIRROR)
        // Fill and mirror act only on the selected clip 0; filpped is the field's own name.
        assertEquals(listOf(false, true, true), clips.map { it.configModel.adjustFit })
        assertEquals(listOf(true, false, false), clips.map { it.configModel.filpped })

        tab(TabItem.TAB_CROP)
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        // The cropped URI returned by the crop activity is stored on the clip as croppedUrl.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///cropped.jpeg")))
        assertEquals("file:///cropped.jpeg", clips[0].imageModel.croppedUrl)

        tab(TabItem.TAB_DELETE)
        // Deleting clip 0 also removes one transition: from 3 clips and 2 transitions to 2 and 1.
        assertEquals(2, clips.size)
        assertEquals(1, vm.media.transitionModels.size)
        // With fewer than three photos the delete tab is left out.
        secondRow()
        assertFalse(tabs.any { it.tabID == TabItem.TAB_DELETE })

        activity.binding.firstImage.performClick()
        idle()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        // Twelve at most, minus the two clips present, leaves 10.
        assertEquals(10, album.intent.getIntExtra("mediaCount", 0))
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().putExtra("media", picked(2)))
        assertEquals(4, clips.size)
        assertEquals(3, vm.media.transitionModels.size)
        // Four photos and the three gaps between them.
        assertEquals(7, activity.binding.timelineView.bar.items.size)
    }

    @Test
    fun twelvePhotosAtMost() {
        open(10)
        activity.binding.firstImage.performClick()
        idle()
        val album = shadowOf(activity).nextStartedActivityForResult
        // With ten clips, only 12 − 10 = 2 more may be picked.
        assertEquals(2, album.intent.getIntExtra("mediaCount", 0))
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().putExtra("media", picked(2)))
        // Twelve clips fill the limit, so adding is switched off and the add button is hidden.
        assertEquals(false, vm.canAddClipsLive.value)
        idle()
        assertEquals(View.GONE, activity.binding.firstImage.visibility)
    }

    @Test
    fun musicIsPickedTrimmedAndCloseRestoresIt() {
        open()
        val song = File(gallery, "Music/Morning Walk.wav")
        val uri = Uri.parse(song.path)
        // Registers a 4 s raw mono track at 8000 Hz for this file's data source, so the extractor
        // reports its duration when the music is loaded.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(app, uri, null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1).apply { setLong(MediaFormat.KEY_DURATION, 4_000_000L) },
            ByteArray(64000)
        )
        tab(TabItem.TAB_MUSIC)
        assertTrue(panel() is MusicFragment)
        // Row 1 opens the music picker.
        panel()!!.requireView().findViewById<RecyclerView>(R.id.recycler).clickAt(1)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MusicActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("music", Music("1", "Morning Walk", localPath = song.path)))
        idle()
        assertEquals(4_000_000L, vm.media.audioModel!!.durationUs)
        val trim = panel() as MusicEditFragment
        // Calls the bar's range callback directly, as a drag of its handles would.
        trim.requireView().findViewById<AudioVisualizerBar>(R.id.audio_bar).scopeChangeCallback!!(1_000_000L, 3_000_000L)
        assertEquals(1_000_000L to 3_000_000L, vm.media.audioModel!!.run { startUs to endUs })
        trim.requireView().click(R.id.close)
        // Close puts back the full range of the track.
        assertEquals(0L to 4_000_000L, vm.media.audioModel!!.run { startUs to endUs })
    }

    @Test
    fun exportSavesTheProjectAndSharesTheVideo() {
        open(2)
        activity.binding.exportButton.performClick()
        val deadline = System.currentTimeMillis() + 60_000
        // Export can run longer than waitFor allows, so this loop has its own 60 s real-time
        // deadline and advances the clock 20 ms at a time.
        while (activity.supportFragmentManager.findFragmentByTag("save") == null && System.currentTimeMillis() < deadline) idle(20)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("save") is ExportFragment)
        // The share panel came after the export interstitial (counted from 1; the program started with its ads).
        assertEquals(2, AdsInstance.interstitialCounts["export"])
        // listNames(false) lists saved projects.
        waitFor { worker { vm.repository.dao.listNames(false) } == listOf("SlideShow01") }
        activity.supportFragmentManager.findFragmentByTag("save")!!.requireView().click(R.id.bt_sharing)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("video/*", share.type)
        // The video is shared through the app's FileProvider authority.
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://com.rallevex.slideshow.fileprovider/"))
    }

    @Test
    fun backAfterAChangeSavesADraft() {
        open()
        // Mirroring counts as a change, so going back asks first.
        tab(TabItem.TAB_MIRROR)
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Peeking leaves the intent queued, so newIntent below can take it.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // listNames(true) lists drafts.
        assertEquals(listOf("Draft01"), worker { vm.repository.dao.listNames(true) })
        // The main screen (single task) takes the intent and shows my drafts, the new one among them.
        val controller = started.first { it.get() is MainActivity }
        // Delivers the intent to the existing MainActivity, as a single-task activity would
        // receive it.
        controller.newIntent(shadowOf(app).nextStartedActivity)
        idle()
        val main = controller.get() as MainActivity
        assertEquals(1, main.binding.tabLayout.selectedTabPosition)
        // Waits until the main screen shows the "My" tab, its drafts page and the new draft in the
        // list, all of which load asynchronously.
        waitFor {
            val my = main.supportFragmentManager.findFragmentById(R.id.mainContainer)?.childFragmentManager?.primaryNavigationFragment as? MyFragment
            val host = my?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) as? NavHostFragment
            val drafts = host?.childFragmentManager?.primaryNavigationFragment as? MyDraftFragment
            my?.binding?.tabLayout?.selectedTabPosition == 1 && host?.navController?.currentDestination?.id == R.id.myDraftFragment &&
                (drafts?.binding?.recyclerView?.adapter as? SwipeProjectAdapter)?.currentList?.map { it.name } == listOf("Draft01")
        }
    }

    @Test
    fun backWithoutAChangeLeavesWithoutAsking() {
        open()
        activity.onBackPressed()
        // With nothing changed, back finishes the editor without any dialog.
        assertTrue(activity.isFinishing)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
    }
}
