/*
 * Supplies the activity's default view-model factory each time a lazy view-model lookup asks for
 * one.
 */
package com.rallevex.slideshow.ui.activity.template.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
