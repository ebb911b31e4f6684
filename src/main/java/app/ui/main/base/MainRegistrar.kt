/*
 * Attaches MainStringHandler as the permission-granted callback, giving it this registrar so it
 * can reach the activity.
 */
package app.ui.main.base

import ui.adapter.PermissionCallbacks
import com.rallevex.slideshow.ui.activity.main.MainActivity

class MainRegistrar(val activity: MainActivity) : (PermissionCallbacks) -> Unit {

    override fun invoke(callbacks: PermissionCallbacks) {
        callbacks.setOnGranted(MainStringHandler(this))
    }
}
