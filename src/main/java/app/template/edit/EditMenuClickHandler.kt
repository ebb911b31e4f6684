/*
 * Maps menu codes from the template edit screen to actions: closing, confirming exit, picking a
 * replacement from the album, cropping the selected media item, opening a save progress dialog,
 * ending that dialog with a result, jumping to drafts and starting an export. The two
 * activity-result launchers send album and crop results back through ImagePickCallback and
 * MediaPickCallback. The save branch stores its dialog in activity.controller, and codes 25 and 23
 * later act on that same dialog, so they only do anything after code 6 has run; until then the
 * null-safe calls skip them. The close, replace, crop and save branches also log a
 * template_edit_click event.
 */
package app.template.edit

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.ProgressDialog as EditLoadingDialog
import app.ui.media.IndexedMediaAdapter as TemplateMediaAdapter
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.template.edit.TemplateEditActivity
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.crop.CropActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.umeng.analytics.MobclickAgent
import java.io.File

/**
 * 模板编辑页面 菜单处理器
 */
class EditMenuClickHandler(val activity: TemplateEditActivity) : Function1<Int, Unit> {
    /**
     * Both launchers are registered while the activity is created, as AndroidX requires.
     */
    private val replaceLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ImagePickCallback(activity)
    )

    /**
     * Results from CropActivity come back through MediaPickCallback.
     */
    private val cropLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MediaPickCallback(activity)
    )

    /**
     * p1 is the menu code; any code not listed matches no branch and does nothing.
     */
    override fun invoke(p1: Int) {

        // Each map logs one clicked action with the value "1"; all three are built on every call,
        // whatever the code.
        val event = mapOf(
            "关闭" to "1"
        )
        val event2 = mapOf(
            "替换" to "1"
        )
        val event3 = mapOf(
            "裁剪" to "1"
        )

        when (p1) {

            // 关闭
            -1 -> {
                activity.finish()

                // finish() does not stop this method, so the close event is still logged after it.
                MobclickAgent.onEvent(
                    activity, "template_edit_click", event
                )
            }

            24 -> {
                // Code 24 leaves the decision to the activity's confirmExit and logs nothing.
                activity.confirmExit()
            }

            // 替换
            3 -> {
                val intent = Intent(activity, AlbumActivity::class.java).apply {
                    // Marks this album launch as a replacement pick; the result returns through
                    // replaceLauncher.
                    putExtra("replace", true)
                }

                replaceLauncher.launch(intent)
                MobclickAgent.onEvent(
                    activity, "template_edit_click", event2
                )
            }

            // 裁剪
            5 -> {

                // Output goes to a new file in the app's external DCIM folder, named by
                // System.nanoTime() so repeated crops get distinct names, for example
                // 123456789.jpeg.
                val saveDir = File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${System.nanoTime()}.jpeg"
                )
                val intent = Intent(activity, CropActivity::class.java).apply {
                    // 9 / 16f divides as Float and gives 0.5625, not the integer 0.
                    putExtra("ratio", 9 / 16f)
                    putExtra("free_style", false)
                    putExtra("output_uri", Uri.fromFile(saveDir))
                    val media = activity.binding.recyclerView.adapter as TemplateMediaAdapter
                    // The input is the item at the adapter's selectedIndex, parsed from its uri
                    // string.
                    val item: MediaItem = media.currentList[media.selectedIndex]
                    val uri = Uri.parse(item.uri)
                    putExtra("input_uri", uri)
                }

                cropLauncher.launch(intent)

                MobclickAgent.onEvent(
                    activity, "template_edit_click", event3
                )
            }

            // 保存
            6 -> {
                // Builds the save dialog from four resource IDs and a CancelJobAction that holds
                // this handler.
                val dialog = EditLoadingDialog.newInstance(
                    2131951676,
                    2131951675,
                    2131951673,
                    2131951674,
                    CancelJobAction(this)
                )

                dialog.show(activity.supportFragmentManager, null)
                // Stored so codes 25 and 23 and EditSliderChangeHandler reach this same dialog
                // later.
                activity.controller = dialog
                MobclickAgent.onEvent(
                    activity, "template_edit_click", mapOf("保存" to "1")
                )
            }

            25 -> {
                // Code 25 ends the dialog with the failure text.
                activity.controller?.updateState(false)
            }

            // 跳转到草稿箱
            27 -> {
                val intent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("my", true)
                    putExtra("draft", true)
                }
                activity.startActivity(intent)
                // Finishing after startActivity takes the editor off the back stack, so pressing
                // back in MainActivity does not return here.
                activity.finish()
            }

            23 -> {
                // Code 23 shows success on the dialog, then runs exportAds once the activity is at
                // least started; launchWhenStarted suspends the block while the lifecycle is below
                // STARTED.
                activity.controller?.updateState(true)

                activity.lifecycleScope.launchWhenStarted { exportAds(this@EditMenuClickHandler) }
            }
        }
    }
}

/**
 * Shows the end of the export: the success or the failure text, then closes the dialog.
 */
private fun EditLoadingDialog.updateState(success: Boolean) = updateStateToFinish(success)
