/*
 * Tests the settings screen and feedback. Each test launches a fresh program, reaches
 * SettingActivity through the "My" tab, and checks the intent each button starts. The
 * ResourceServer handle is kept so that feedback tests can read its feedback record file and
 * restore its URL; closeProgram after each test ends the started screens.
 */
package com.rallevex.slideshow

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.oss.ServerUrl
import com.rallevex.slideshow.ui.activity.WebActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.activity.setting.SettingActivity
import com.rallevex.slideshow.ui.fragment.my.MyFragment
import com.rallevex.utils.ui.FeedbackActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resourcecenter.ResourceServer

/** Jobs J21 (settings) and J22 (feedback). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun close() = closeProgram()

    private lateinit var server: ResourceServer

    @Before
    fun startServer() {
        // Keeps the running server, whose feedback file and url the tests use.
        server = ResourceServer.start()
    }

    /** From the start: the my tab, then its settings button. */
    private fun openSettings(): SettingActivity {
        val main = launchProgram() as MainActivity
        // Tab 1 is the "My" tab, whose action button opens settings.
        main.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as MyFragment).binding.actionButton.performClick()
        // Builds the settings activity through follow, so it is really created and resumed, not
        // only requested.
        return follow(shadowOf(main).nextStartedActivity) as SettingActivity
    }

    private fun SettingActivity.click(id: Int): Intent {
        // Returns the intent the click started, taking it off the queue so the next click's intent
        // is read fresh.
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun eachSettingOpensWhatItNames() {
        val settings = openSettings()
        assertEquals(FeedbackActivity::class.java.name, settings.click(R.id.first_button).component?.className)
        // Pairs each page button with the string resource its WebActivity intent should carry as
        // the "url" extra.
        for ((id, url) in listOf(R.id.second_button to R.string.url_guid, R.id.third_button to R.string.url)) {
            val page = settings.click(id)
            assertEquals(WebActivity::class.java.name, page.component?.className)
            assertEquals(settings.getString(url), page.getStringExtra("url"))
        }
        val share = settings.click(R.id.fourth_button)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text ends with the store link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.rallevex.slideshow"))
        val rate = settings.click(R.id.fifth_button)
        assertEquals("market://details?id=com.rallevex.slideshow", rate.dataString)
        assertEquals("com.android.vending", rate.`package`)
        // The back icon finishes the screen instead of starting one.
        settings.findViewById<View>(R.id.icon_view).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun feedbackWithTextIsStoredAndEmptyTextIsRefused() {
        val settings = openSettings()
        val feedback = follow(settings.click(R.id.first_button)) as FeedbackActivity
        // Counts the existing lines first, so the check below holds whatever earlier runs left in
        // the file.
        val before = server.feedback.readLines().size
        // Empty text: the send button can't be tapped.
        val commit = feedback.findViewById<View>(R.id.btn_commit)
        assertFalse(commit.isEnabled)

        feedback.findViewById<EditText>(R.id.et_content).setText("More templates, please")
        feedback.findViewById<EditText>(R.id.et_email).setText("me@example.com")
        commit.performClick()
        // Submission is asynchronous; the screen finishes only after a successful send.
        waitFor { feedback.isFinishing }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        val records = server.feedback.readLines()
        // Exactly one new line for one submission, and each line is read as a JSON object.
        assertEquals(before + 1, records.size)
        val record = JSONObject(records.last())
        assertEquals("More templates, please", record.getString("content"))
        assertEquals("me@example.com", record.getString("email"))
    }

    @Test
    fun feedbackThatCannotBeSentKeepsTheScreenOpen() {
        val feedback = follow(openSettings().click(R.id.first_button)) as FeedbackActivity
        // Points the server URL at an address where nothing answers before the click; the finally
        // block puts the real URL back, even if the wait fails, so later tests reach the server.
        System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:1")
        try {
            feedback.findViewById<EditText>(R.id.et_content).setText("Hello")
            feedback.findViewById<View>(R.id.btn_commit).performClick()
            // Waits for both the end of the submission and a toast, so the toast text checked
            // below is the result of this attempt.
            waitFor { !feedback.isSubmitting && ShadowToast.getTextOfLatestToast() != null }
        } finally {
            System.setProperty(ServerUrl.PROPERTY, server.url)
        }
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }
}
