/*
 * Maps import progress onto the activity's dialog: values from 0 to 1 advance it, -1 marks
 * success, and any other value marks failure. Success and failure are each also logged as an
 * analytics event.
 */
package app.album.action

import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.umeng.analytics.MobclickAgent
import java.util.Collections

class ImportProgressHandler(private val activity: AlbumActivity) :
    (Float) -> Unit {
    override fun invoke(progress: Float) {
        if (progress >= 0 && progress <= 1)
            activity.dialog?.updateProgress(progress)
        else if (progress == -1f) {
            activity.dialog?.updateStateToFinish(true)
            MobclickAgent.onEvent(activity, "image_import", Collections.singletonMap("导入成功", "1"))
        } else {
            activity.dialog?.updateStateToFinish(false)
            MobclickAgent.onEvent(activity, "image_import", Collections.singletonMap("导入失败", "1"))
        }
    }
}
