/*
 * Wraps a value so that getContentIfNotHandled returns it once; every later call returns null.
 */
package ui.adapter

/**
 * @desc   事件包装类，用于 EventObserver。
 */
open class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * 若未被消费则返回内容，并标记为已消费。
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) null else {
            handled = true
            content
        }
    }
}
