/*
 * Whenever a permission is granted, ignores which one it was and re-checks storage access through
 * the view model.
 */
package app.ui.main.base

class MainStringHandler(val owner: MainRegistrar) : (String) -> Unit {

    override fun invoke(permission: String) {
        owner.activity.viewModel.run {
            refreshPermissionState()
        }
    }
}
