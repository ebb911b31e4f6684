/*
 * Supplies the activity's view-model store so a lazily created view model is kept there.
 */
package com.rallevex.slideshow.ui.activity.template.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
