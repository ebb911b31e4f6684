/*
 * Dispatches main-menu ids. Id 1 requests the two storage permissions through a launcher whose
 * result goes to MultiPermissionResult. Id 2 opens AlbumActivity and logs a click event.
 * MainRegistrar wires the permission callbacks before the launcher is built.
 */
package app.ui.main.base

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import ui.adapter.MultiPermissionResult
import ui.adapter.PermissionCallbacks
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.umeng.analytics.MobclickAgent

class MainMenuHandler(val activity: MainActivity) : (Int) -> Unit {

    /**
     * This must stay above permissionLauncher. Properties initialise in declaration order, and the
     * launcher's result handler is given these callbacks.
     */
    private val callbacks = PermissionCallbacks().also { MainRegistrar(activity).invoke(it) }

    // Registered while the activity is being created, as the result API requires.
    private val permissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MultiPermissionResult(callbacks, activity)
    )

    override fun invoke(menuId: Int) {
        // Any other id does nothing.
        when (menuId) {
            1 -> {
                // asks for storage access, the registrar refreshes the permission state
                val permissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                permissionLauncher.launch(permissions, null)
            }
            2 -> activity.run {
                startActivity(Intent(this, AlbumActivity::class.java))
                MobclickAgent.onEvent(activity, "main_click", mapOf("制作" to "1"))
            }
        }
    }
}
