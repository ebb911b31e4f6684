/*
 * Callback that finishes the music activity only when given RESULT_OK; any other result leaves it
 * open.
 */
package app.music.viewmodel

import android.app.Activity.RESULT_OK
import com.rallevex.slideshow.edit.music.MusicActivity

class MusicActivityFinisher(private val activity: MusicActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == RESULT_OK) {
            activity.finish()
        }
    }
}
