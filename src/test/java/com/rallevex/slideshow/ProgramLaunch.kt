/*
 * Helpers that drive the whole program under Robolectric the way a device would. launchProgram
 * resets process-wide singletons whenever a test brings a new Application, then follow starts the
 * launcher activity and each activity that the top one starts, recording every controller in
 * started. backgroundAndBack and closeProgram walk those controllers down the lifecycle, and
 * closeProgram must run after each test so that controllers and ad state do not carry over. idle
 * and waitFor advance the main looper, because posted main-thread work here runs only when the
 * clock is advanced.
 */
package com.rallevex.slideshow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.arch.core.internal.SafeIterableMap
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.ads.AdsInstance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the main thread's work due in the next [millis] of the clock. */
fun idle(millis: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lets the main thread and the program's background work run until [condition] holds (at most about 40 s). */
fun waitFor(condition: () -> Boolean) {
    // Each round advances the main-thread clock by 20 ms and sleeps 10 ms of real time so
    // background threads can progress; 2000 rounds cover 40 s of clock time.
    repeat(2000) {
        if (condition()) return
        idle(20)
        Thread.sleep(10)
    }
    // The timeout throws an AssertionError, so it fails the test the same way a failed assertion
    // does.
    throw AssertionError("condition not reached")
}

/** The activities started by [follow] since the last [closeProgram], in order. */
val started = mutableListOf<ActivityController<out Activity>>()

/** Starts [intent]'s activity as Android would, then each activity that the one on top starts; returns the last. */
fun follow(intent: Intent, path: MutableList<String> = mutableListOf()): Activity {
    var next: Intent? = intent
    lateinit var activity: Activity
    // The cap of ten counts names already in path, which stops activities that keep starting each
    // other from looping forever.
    while (next != null && path.size < 10) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        val controller = Robolectric.buildActivity(type, next).setup()
        started += controller
        activity = controller.get()
        path += type.simpleName
        // Gives the new activity up to 3 s of clock time, for example a timed splash, before
        // checking what it started.
        idle()
        // Taking the next started intent removes it from the queue; null ends the chain.
        next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }
    return activity
}

/**
 * The Application for which the process state was last reset.
 */
private var process: Application? = null

/**
 * The program's start: the launcher activity, followed to the screen it reaches. Robolectric gives each test a
 * new Application but keeps the singletons of the program and its libraries, so a new Application gets what a
 * new process would have: no ad state, no ViewModel factory holding the previous Application, no FileProvider
 * roots of the previous one's folders, and a process lifecycle of its own (the manifest's start-up provider
 * starts it only for the run's first Application: the start-up runtime keeps what it has initialised).
 */
fun launchProgram(path: MutableList<String> = mutableListOf()): Activity {
    val app = RuntimeEnvironment.getApplication()
    // An identity comparison, so only the first launch within a test resets; later launches in the
    // same test keep their state, as a running process would.
    if (app !== process) {
        process = app
        started.clear()
        endAds()
        // Clears the static factory, so the next ViewModel lookup creates a factory bound to the
        // new Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        newProcessLifecycle(app)
    }
    // Uses the manifest's launcher intent; a package without one fails on the !!.
    return follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, path)
}

/**
 * Keeps, of the process lifecycle's observers, only the newest (the one this Application added when it was
 * created), forgets the activities of earlier Applications, and starts the lifecycle for this one, unless the
 * start-up provider already did, so that each activity is counted once.
 */
private fun newProcessLifecycle(app: Application) {
    val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }.get(app) as List<*>
    // If this Application already has the process owner's callbacks, the start-up provider has
    // attached them and nothing more is needed. startsWith also matches classes nested inside
    // ProcessLifecycleOwner.
    if (callbacks.any { it!!.javaClass.name.startsWith(ProcessLifecycleOwner::class.java.name) }) return
    val owner = ProcessLifecycleOwner.get()
    fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
    val observers = LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }
        .get(field("mRegistry").get(owner)) as SafeIterableMap<*, *>
    // The newest observer is the one added last, the current Application's; every older one is
    // dropped with the old registry.
    val appObserver = observers.newest()?.key as LifecycleObserver?
    field("mRegistry").set(owner, LifecycleRegistry(owner).also { registry -> appObserver?.let { registry.addObserver(it) } })
    // Zero counters with pause and stop marked as sent are the state of an owner with no
    // activities, so the first activity started dispatches ON_START again.
    field("mStartedCounter").setInt(owner, 0)
    field("mResumedCounter").setInt(owner, 0)
    field("mPauseSent").setBoolean(owner, true)
    field("mStopSent").setBoolean(owner, true)
    // Registers the owner's activity callbacks on the new Application.
    ProcessLifecycleInitializer().create(app)
}

private fun endAds() {
    // The private flag is set through reflection so that the next start initialises ads again.
    AdsInstance::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(AdsInstance, false)
    AdsInstance.interstitialCounts.clear()
    AdsInstance.bannerCounts.clear()
}

/**
 * Only moves downwards, calling pause, stop and destroy in that order as needed; RESUMED to
 * CREATED calls pause, then stop. A target above the current state does nothing.
 */
private fun ActivityController<out Activity>.moveTo(state: Lifecycle.State) {
    val now = (get() as ComponentActivity).lifecycle.currentState
    if (now == Lifecycle.State.RESUMED && state < Lifecycle.State.RESUMED) pause()
    if (now >= Lifecycle.State.STARTED && state < Lifecycle.State.STARTED) stop()
    if (now >= Lifecycle.State.CREATED && state < Lifecycle.State.CREATED) destroy()
}

/** Sends the started screens to the background, as the home button does, then brings the last one back. */
fun backgroundAndBack() {
    // Screens that are already stopped skip the calls they no longer need.
    started.forEach { it.moveTo(Lifecycle.State.CREATED) }
    // The process lifecycle dispatches its pause and stop after a short delay, so a second of
    // clock time lets them arrive before the return.
    idle(1000)
    // Only the top screen comes back, as it would when the task is reopened.
    started.last().restart().resume()
    idle()
}

/** Ends the started screens and the process's ad state, so that the next test starts as a new process would. */
fun closeProgram() {
    // Destroys every started screen, not just the top one, so no activity outlives the test.
    started.forEach { it.moveTo(Lifecycle.State.DESTROYED) }
    started.clear()
    idle(1000)
    // Ad state is cleared after the screens are destroyed, so anything counted while closing is
    // gone too.
    endAds()
}
