package com.rallevex.slideshow.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Sets the result to true while the editor is busy and not playing.
 * Type 0 observes the playing flag, type 1 the busy flag.
 */
class StateObserver(
    private val type: Int,
    private val resultLiveData: MediatorLiveData<Boolean>, private val model: EditViewModel
) : Observer<Boolean> {
    override fun onChanged(state: Boolean) {
        when (type) {
            // Reading the other flag with !! relies on both flags being created with a non-null
            // initial value.
            0 -> resultLiveData.value = !state && model.busyLive.value!!
            1 -> resultLiveData.value = state && !model.playingLive.value!!
            else -> throw NullPointerException()
        }
    }
}
