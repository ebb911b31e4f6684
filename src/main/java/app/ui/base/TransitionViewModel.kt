/*
 * Turns template text into transition values: named track and transition styles map to integer
 * types, with 0 for any unknown name. Durations given as seconds become milliseconds.
 */
package app.ui.base

import android.app.Application
import app.di.BaseViewModel
import com.rallevex.slideshow.model.CustomTemlateClip
import com.rallevex.slideshow.model.TransitionModel

open class TransitionViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 将轨迹名称转换为对应的轨迹类型，未知名称为 0
     */
    fun getTrackType(track: String): Int {
        return when (track) {
            "放大" -> 1
            "右下平移" -> 3
            "左上平移" -> 4
            else -> 0
        }
    }

    /**
     * Expects "start-end" in seconds; for example, "1.5-3.25" gives (3.25 - 1.5) * 1000 = 1750. A
     * string without a dash or with a part that is not a number throws.
     */
    fun parseDurationMillis(duration: String): Long {
        val values = duration.split("-").map { it.toFloat() }
        val start = values[0]
        val end = values[1]
        return ((end - start) * 1000).toLong()
    }

    fun toTransitionModel(templateClip: CustomTemlateClip): TransitionModel {
        // Seconds to milliseconds, truncated toward zero; for example, 0.8 gives 800.
        val duration = (templateClip.transitionDuration * 1000).toLong()
        val type = when (templateClip.transition) {
            "淡出" -> 1
            "向左擦除" -> 5
            "向右擦除" -> 6
            else -> 0
        }
        return TransitionModel(type, duration)
    }
}
