/*
 * Hands the activity's view-model store to a lazy view-model lookup, so the model lives as long as
 * that store.
 */
package com.rallevex.slideshow.ui.activity.music

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
