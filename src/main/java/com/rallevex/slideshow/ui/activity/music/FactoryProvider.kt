/*
 * Hands the activity's default view-model factory to a lazy view-model lookup whenever it is
 * asked.
 */
package com.rallevex.slideshow.ui.activity.music

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
