/*
 * A LiveData observer that unwraps each Event and calls the callback only on its first delivery.
 * Null events and events already handled are ignored.
 */
package ui.adapter

import androidx.lifecycle.Observer

/**
 * @desc   只处理一次的 LiveData 观察者。
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>?) {
        val content = value?.getContentIfNotHandled()
        content?.let(onEventUnhandledContent)
    }
}
