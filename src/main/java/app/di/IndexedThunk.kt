/*
 * Each invocation sets the given layout resource as the activity's content view and returns the
 * resulting binding.
 */
package app.di

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class IndexedThunk<T : ViewDataBinding>(private val activity: PageTrackingActivity, private val index: Int) : () -> T {
    override fun invoke(): T {
        return DataBindingUtil.setContentView(activity, index)
    }
}
