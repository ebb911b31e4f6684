/*
 * Lifecycle observer that runs the holder's action when the app returns to the foreground after a
 * stop.
 */
package com.rallevex.ads.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ads.ui.AdsActionHolder

class ApplicationObserver(callback: AdsActionHolder.() -> Unit) : LifecycleObserver {
    private var wasStopped = false
    private val callbackHolder = AdsActionHolder()

    init {
        // The builder lambda runs once, at construction, so it sets the action that later starts
        // will use.
        callback(callbackHolder)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onBackGround() {
        wasStopped = true
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onForeground() {
        // With no earlier ON_STOP, the first ON_START does nothing; a null action still clears the
        // flag.
        if (wasStopped) {
            callbackHolder.action?.invoke()
            wasStopped = false
        }
    }
}
