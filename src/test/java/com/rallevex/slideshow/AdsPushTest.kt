/*
 * Tests the program's ads and push handling, each test starting either from a fresh launch through
 * launchProgram or from one component built directly with Robolectric. The resource server is
 * started before every test so that start-up network work has a server to reach, and closeProgram
 * afterwards destroys the started screens and clears AdsInstance's counters. Ad show counts are
 * read in two places: in AdsInstance's maps while the program runs, and in the "adconfig"
 * preferences once they are persisted. Notifications are read back from the shadowed
 * NotificationManager.
 */
package com.rallevex.slideshow

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import ads.pangle.FallbackAdSource
import ads.pangle.PrimaryAdSource
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.channel.reader.core.LoginProvider
import app.di.AdParameterLoader
import com.google.android.gms.ads.AdView
import com.rallevex.push.MfrMessageActivity
import com.rallevex.push.local.AlarmService
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.SplashActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.rallevex.slideshow.ui.fragment.my.MyFragment
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import d.a.push.PushHelper
import d.a.push.serial.SerializableHolder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import resourcecenter.ResourceServer
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** Jobs J23 (ads through the ad stand-ins) and J24 (push through the push stand-in, local alarm). */
@RunWith(RobolectricTestRunner::class)
class AdsPushTest {
    @After
    fun close() = closeProgram()

    /**
     * A getter rather than a stored value, because Robolectric gives each test a new Application
     * and a cached one would be stale.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        ResourceServer.start()
    }

    /** A start after the privacy dialog was agreed to; [counts] are the stored ad show counters. */
    private fun consentedStart(vararg counts: Pair<String, Int>, path: MutableList<String> = mutableListOf()): MainActivity {
        // commit() writes synchronously, so the consent flag is on disk before the launch reads
        // it.
        app.getSharedPreferences("slideshow", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit()
        // Each pair becomes one int entry, so "launch" to 5 stores launch=5 before the splash
        // screen reads its counter.
        app.getSharedPreferences("adconfig", Context.MODE_PRIVATE).edit().apply { counts.forEach { putInt(it.first, it.second) } }.commit()
        return launchProgram(path) as MainActivity
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun theLaunchInterstitialOfEitherAdSourceClosesIntoMainOnceAndCountersArePersisted() {
        val path = mutableListOf<String>()
        // Starts with the launch counter at 5 and records each activity's simple name in path.
        consentedStart("launch" to 5, path = path)
        assertEquals(listOf("SplashActivity", "MainActivity"), path)
        assertTrue(AdsInstance.adsProvider.adLoader is PrimaryAdSource)

        // Applying these parameters makes the next launch load its ads from FallbackAdSource,
        // which the check below confirms.
        runBlocking { AdConfig.applyParameters("""{"p2-1": 1, "p4-2": 3}""", app) }
        path.clear()
        // Same Application as the first launch, so launchProgram does not reset the process state
        // here.
        launchProgram(path)
        assertEquals(listOf("SplashActivity", "MainActivity"), path)
        assertTrue(AdsInstance.adsProvider.adLoader is FallbackAdSource)
        // The test expects the stored counter to be 7 only after the UI-hidden trim: 5 at the
        // start, plus one launch interstitial for each of the two launches.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertEquals(7, app.getSharedPreferences("adconfig", Context.MODE_PRIVATE).getInt("launch", 0))
    }

    @Test
    fun bannersAreAttachedAndTheResumeAdFollowsItsInterval() {
        // The resume counter starts at 4, so each trip to the background and back should add
        // exactly one.
        val main = consentedStart("resume" to 4)
        // Tab 1 is the "My" tab, which should hold a banner.
        main.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as NavHostFragment
        val my = host.childFragmentManager.primaryNavigationFragment as MyFragment
        // The banner is attached asynchronously, so the test polls the view tree for an AdView
        // instead of checking once.
        waitFor { my.requireView().findViewsOf(AdView::class.java).isNotEmpty() }

        backgroundAndBack()
        // Trace: the resume counter goes from 4 to 5 after the first return, then to 6 after the
        // second.
        assertEquals(5, AdsInstance.interstitialCounts["resume"])
        backgroundAndBack()
        assertEquals(6, AdsInstance.interstitialCounts["resume"])
    }

    @Test
    fun adParametersComeFromTheServerAndAreStored() {
        // runBlocking does not return until every coroutine launched in its scope has finished, so
        // the stored values are in place before the assertions run.
        runBlocking { AdParameterLoader(this, app).load() }
        assertEquals(1800000, AdConfig.config.commentTimeInterval)
        // The test expects the same value in the config object and in the "adsParameter"
        // preferences under "p3-0".
        assertEquals(1800000, app.getSharedPreferences("adsParameter", Context.MODE_PRIVATE).getInt("p3-0", 0))
    }

    @Test
    fun pushRegistersAfterConsentAndMessagesBecomeNotifications() {
        // The token is read lazily, so each call sees whatever registration has stored so far.
        val token = { app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("device_token", null) }
        assertNull(token())
        PushHelper.setup(app, LoginProvider.getChannel(app), false, true)
        // The test waits for the log line that prints the token stored in preferences, which links
        // the registration callback to the persisted token.
        waitFor { ShadowLog.getLogsForTag("UMengPush").any { it.msg == "deviceToken --> ${token()}" } }

        val message = JSONObject("""{"display_type":"notification","body":{"title":"New templates","text":"Ten more to try"}}""")
        // Passes the message straight to the agent's handler, with no network involved.
        PushAgent.getInstance(app).messageHandler.handleMessage(app, UMessage(message))
        // single() fails if the message produced no notification or more than one.
        assertEquals("New templates", notifications().single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aVendorPushOpensTheSplashScreenWithItsBody() {
        // setup() runs the landing activity through create, start and resume, so it has already
        // forwarded the body and finished.
        val landing = Robolectric.buildActivity(MfrMessageActivity::class.java, Intent().putExtra("body", "{\"a\":1}")).setup().get()
        val opened = shadowOf(landing).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("{\"a\":1}", opened.getStringExtra("push"))
        assertTrue(landing.isFinishing)
    }

    @Test
    fun theAlarmServicePostsItsNotification() {
        // The serialized bytes are put in a String through ISO-8859-1, which maps each byte to
        // exactly one char, so the receiver can get the bytes back unchanged.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(SerializableHolder()) } }
        val intent = Intent(app, AlarmService::class.java).putExtra("KEY_NOTIFY", String(bytes.toByteArray(), Charsets.ISO_8859_1))
        // Starts the service with flags 0 and start id 1, as a delivered alarm would.
        Robolectric.buildService(AlarmService::class.java, intent).create().startCommand(0, 1)
        assertNotNull(notifications().singleOrNull())
    }
}

/**
 * A depth-first search; once a view matches, its own children are not searched.
 */
private fun android.view.View.findViewsOf(type: Class<*>): List<android.view.View> = when {
    type.isInstance(this) -> listOf(this)
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findViewsOf(type) }
    else -> emptyList()
}
