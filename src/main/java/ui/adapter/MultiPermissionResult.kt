/*
 * Handles a multi-permission request result. It calls onGranted for each permission that was
 * granted and onDenied at most once for the rest.
 */
package ui.adapter

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback

/**
 * @desc   多权限申请的回调类。
 */
class MultiPermissionResult(
    private val callbacks: PermissionCallbacks,
    private val activity: ComponentActivity
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(results: Map<String, Boolean>) {
        var someDenied = false

        results.forEach { (permission, granted) ->
            if (granted) {
                callbacks.onGranted?.invoke(permission)
            } else {
                // A denial counts only when no rationale should be shown. Denials that still
                // warrant a rationale trigger no callback.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    someDenied = true
                }
            }
        }

        // Example: with A granted and B denied with no rationale, onGranted(A) runs, then onDenied
        // runs once after the loop.
        if (someDenied) {
            callbacks.onDenied?.invoke()
        }
    }
}
