/*
 * Handles the result for a single permission. onGranted receives the stored permission name, and
 * onDenied runs only for a denial that needs no rationale.
 */
package ui.adapter

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback

/**
 * @desc   单权限申请的回调类。
 */
class SinglePermissionResult(
    private val callbacks: PermissionCallbacks,
    private val permission: String,
    private val activity: ComponentActivity
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(isGrant: Boolean) {
        if (isGrant) {
            callbacks.onGranted?.invoke(permission)
        } else {
            // If a rationale should be shown, the denial is dropped silently and neither callback
            // runs.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                callbacks.onDenied?.invoke()
            }
        }
    }
}
