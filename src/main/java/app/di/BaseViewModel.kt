/*
 * Base for view models that publish one-shot integer events through LiveData and run work on the
 * Default dispatcher.
 */
package app.di

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.adapter.Event

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val eventSource = MutableLiveData<Event<Int>>()
    val events: LiveData<Event<Int>> = eventSource

    /**
     * Runs the block on Dispatchers.Default inside viewModelScope, handing it the coroutine's own
     * scope.
     */
    fun launchDefault(block: (CoroutineScope) -> Unit): Job =
        viewModelScope.launch(Dispatchers.Default) { block(this) }

    fun postEvent(content: Int) {
        eventSource.postValue(Event(content))
    }
}
