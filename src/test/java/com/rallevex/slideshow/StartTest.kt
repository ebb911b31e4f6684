/*
 * Tests the start of the program: the splash-to-main path, the privacy dialog with its links and
 * its cancel and agree buttons, the first-run guide, and the storage permission behind the make
 * button. Every test calls launchProgram on a fresh Application. Some tests launch a second time
 * within the same test, which keeps the process and its preferences, so a start after consent or
 * after the guide is seen as a later start. The "slideshow" preferences are the state these tests
 * read.
 */
package com.rallevex.slideshow

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.content.SharedPreferences
import android.webkit.WebView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import app.ads.AdsInstance
import app.touch.guide.GuideOverlayView
import app.ui.dialog.PrivacyDialogFragment
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.activity.main.PrivacyPolicyActivity
import com.rallevex.slideshow.ui.activity.main.ServiceAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.text.style.ClickableSpan
import android.text.Spanned

/** Jobs J1–J3 (start, privacy consent, first-run guide) and the start of J4 (the make button). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun close() = closeProgram()

    /**
     * Read through the current Application each time, because every test has a new one.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("slideshow", Context.MODE_PRIVATE)

    /**
     * singleOrNull gives null when no dialog fragment is attached, and also when more than one is.
     */
    private fun MainActivity.privacyDialog() =
        supportFragmentManager.fragments.filterIsInstance<PrivacyDialogFragment>().singleOrNull()

    @Test
    fun splashOpensMainWithTemplateAndMyTabs() {
        val path = mutableListOf<String>()
        val main = launchProgram(path) as MainActivity
        assertEquals(listOf("SplashActivity", "MainActivity"), path)
        val tabs = main.binding.tabLayout
        assertEquals(listOf("Template", "My"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.label).text.toString() })
        // The tab fragment's nav controller; selecting a tab should move it between destinations.
        val nav = main.binding.tabsFragment.findNavController()
        assertEquals(R.id.templateFragment, nav.currentDestination?.id)
        tabs.getTabAt(1)!!.select()
        idle()
        assertEquals(R.id.myFragment, nav.currentDestination?.id)
    }

    @Test
    fun agreeingIsStoredAndTheNextStartTakesTheConsentedBranch() {
        val main = launchProgram() as MainActivity
        val dialog = main.privacyDialog()!!.requireView()
        val density = main.resources.displayMetrics.density
        // Expects a dialog width of 300 dp, with a tolerance of one dp, which is density pixels.
        assertEquals(300 * density, dialog.width.toFloat(), density)
        for (button in listOf(R.id.btn_cancel, R.id.btn_done).map { dialog.findViewById<View>(it) }) {
            // Both buttons must have been laid out at a non-zero size.
            assertTrue(button.width > 0 && button.height > 0)
        }
        dialog.findViewById<View>(R.id.btn_done).performClick()
        idle()
        // Agreeing writes the privacy flag and removes the dialog fragment.
        assertTrue(prefs.getBoolean("privacy", false))
        assertNull(main.privacyDialog())

        // A second launch in the same test keeps the Application and its preferences, so it takes
        // the consented branch.
        val again = launchProgram() as MainActivity
        assertNull(again.privacyDialog())
        // The consented start has initialised ads.
        assertTrue(AdsInstance.isReady())
    }

    @Test
    fun cancellingClosesTheAppAndTheLinksOpenTheirPages() {
        val main = launchProgram() as MainActivity
        val content = main.privacyDialog()!!.requireView().findViewById<TextView>(R.id.tv_content).text as Spanned
        // Spans are sorted by where they start, so the order matches the order of the links in the
        // text.
        val links = content.getSpans(0, content.length, ClickableSpan::class.java).sortedBy { content.getSpanStart(it) }
        val pages = links.map { link ->
            link.onClick(main.window.decorView)
            follow(shadowOf(main).nextStartedActivity)
        }
        assertEquals(listOf(ServiceAgreementActivity::class.java, PrivacyPolicyActivity::class.java), pages.map { it.javaClass })
        // Both pages load bundled HTML from the app's assets.
        assertEquals(listOf("file:///android_asset/pages/service_agreement.html", "file:///android_asset/pages/privacy_policy.html"),
            pages.map { shadowOf(it.findViewById<WebView>(R.id.html)).lastLoadedUrl })

        main.privacyDialog()!!.requireView().findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(main.isFinishing)
        // Cancelling finishes the activity without storing consent.
        assertFalse(prefs.getBoolean("privacy", false))
    }

    @Test
    fun theMakeButtonAsksForStorageThenOpensTheAlbum() {
        val main = launchProgram() as MainActivity
        // avatarImage is the make button.
        main.binding.avatarImage.performClick()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        // Both storage permissions are asked for, in this order.
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        // Robolectric shows no permission dialog, so the grant is recorded in the shadow and the
        // result is delivered by hand.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        // Once access is granted, the album is opened.
        assertEquals(AlbumActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun theGuideShowsOnceOverTheMakeButton() {
        val main = launchProgram() as MainActivity
        // The overlay is found by its "guide" tag in the decor view.
        val guide = main.window.decorView.findViewWithTag<GuideOverlayView>("guide")
        assertNotNull(guide)
        // guide_one is already false once the guide has been shown, so a later start does not show
        // it again.
        assertFalse(prefs.getBoolean("guide_one", true))
        val written = mutableListOf<String>()
        // The platform's preferences hold change listeners only weakly; the local variable keeps
        // this one reachable for the rest of the test.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> written += key!! }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_UP, with no matching DOWN, is enough for the overlay to move on.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The first key written after the tap is guide_two.
        assertEquals("guide_two", written.firstOrNull())

        val again = launchProgram() as MainActivity
        // The relaunch sees guide_one as false and adds no overlay.
        assertNull(again.window.decorView.findViewWithTag<GuideOverlayView>("guide"))
    }
}
