/*
 * After the launched activity returns, starts ShareCommentCoroutine only for the google channel.
 * The result itself is not read.
 */
package slideshow.ui.setting

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.rallevex.slideshow.ui.activity.setting.SettingActivity
import app.channel.reader.core.LoginProvider

class ShareResultCallback(val activity: SettingActivity) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(ret: ActivityResult) {
        if (LoginProvider.getChannel(activity) == "google") {
            // launchWhenCreated runs the block only while the lifecycle is at least CREATED and
            // suspends it otherwise.
            activity.lifecycleScope.launchWhenCreated(ShareCommentCoroutine(this@ShareResultCallback))
        }
    }
}
