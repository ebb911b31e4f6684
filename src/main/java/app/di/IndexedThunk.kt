package app.di

/**
 * Defers the call with a fixed activity and index until invoked.
 */
class IndexedThunk(private val activity: PageTrackingActivity, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return o.l.e.c(activity, index)
    }
}
