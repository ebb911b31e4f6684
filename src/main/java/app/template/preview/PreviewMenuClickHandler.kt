/*
 * Handles the template preview menu: -1 logs and closes, 1 asks for both storage permissions, and
 * 5 starts loading the current template and logs the click along with its genre. Permission
 * results pass through MultiPermissionResult into the callbacks set by PermissionRequestHandler,
 * so a write grant calls downloadCurrent just as code 5 does.
 */
package app.template.preview

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity
import com.umeng.analytics.MobclickAgent
import ui.adapter.MultiPermissionResult
import ui.adapter.PermissionCallbacks

/**
 * 预览页面 菜单点击回调
 */
class PreviewMenuClickHandler(val activity: TemplatePreviewActivity) : Function1<Int, Unit> {
    /**
     * Registered while the activity is created, as AndroidX requires; code 1 launches it.
     */
    private val launcher = run {
        // The callbacks are filled before registration, so the result handler already holds the
        // grant and denial actions.
        val callbacks = PermissionCallbacks()
        PermissionRequestHandler(this).invoke(callbacks)

        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            MultiPermissionResult(callbacks, activity)
        )
    }

    override fun invoke(p1: Int) {
        val event = mapOf(
            "返回" to "1"
        )

        val event1 = mapOf(
            "制作同款" to "1"
        )

        when (p1) {
            // 返回
            -1 -> {
                MobclickAgent.onEvent(
                    activity, "template_preview_click", event
                )

                activity.finish()
            }

            // 申请存储权限
            1 -> {
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                // Both permissions are asked for in one request; PreviewStringHandler reacts only
                // to the write permission.
                launcher.launch(permissions)
            }

            // 制作同款
            5 -> {

                // Checks the permission first; without it, code 1 asks for it.
                TemplatePreviewActivity.downloadCurrent(activity)

                MobclickAgent.onEvent(
                    activity, "template_preview_click", event1
                )

                val params = activity.viewModel.savedStateHandle

                MobclickAgent.onEvent(
                    activity, "main_click", mapOf(
                        when(params.get<Int>("genre")) {
                            0 -> "推荐"
                            1 -> "生日"
                            2 -> "爱情"
                            3 -> "旅行"
                            4 -> "纪念日"
                            5 -> "全部"
                            else -> "未知"
                        } to "1"
                    )
                )
            }
        }
    }
}
