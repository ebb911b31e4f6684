/*
 * Recomputes the busy flag when the playing state changes: busy only while playing and the view
 * model is not editing.
 */
package com.rallevex.slideshow.ui.activity.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class BusyStateObserver(
    private val data: MediatorLiveData<Boolean>,
    private val viewModel: EditViewModel,
) : Observer<Boolean> {
    override fun onChanged(playing: Boolean) {
        data.value = playing && !viewModel.editingState.value!!
    }
}
