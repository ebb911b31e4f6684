/*
 * Supplies the host activity's default factory when the view model is first needed;
 * requireActivity throws if the fragment is detached.
 */
package app.edit.clip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryLambda(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val requireActivity = fragment.requireActivity()
        return requireActivity.defaultViewModelProviderFactory
    }
}
