/*
 * Saves the edited media as a finished slideshow with the given video URL, named SlideShow plus
 * the lowest free number padded to two digits, then stores the media's hash code in the view
 * model.
 */
package app.di

import android.text.TextUtils
import com.rallevex.slideshow.template.edit.TemplateEditViewModel
import kotlinx.coroutines.CoroutineScope

class SlideShowNameCreator(private val viewModel: BaseEditViewModel, private val videoUrl: String) : Function1<CoroutineScope, Unit> {
    override fun invoke(scope: CoroutineScope) {
        // Takes names of the form SlideShow followed by digits; substring(9) skips the prefix.
        viewModel.repository.dao.listNames(false).filter {
            it.startsWith("SlideShow") && TextUtils.isDigitsOnly(it.substring(9))
        }.sorted().also {
            // first number not yet taken by the sorted existing names
            var count = 1
            // Stops at the first gap: with SlideShow01 through SlideShow10 present, count ends at
            // 11 and the name is SlideShow11.
            for (value in it) {
                if (count < 10 && "SlideShow0$count".contentEquals(value)) {
                    count++
                } else if (count >= 10 && "SlideShow$count".contentEquals(value)) {
                    count++
                } else {
                    break
                }
            }
            viewModel.repository.saveMedia(
                viewModel.media.toMedia().copy(
                    name = "SlideShow" + when {
                        count < 10 -> {
                            "0$count"
                        }
                        else -> {
                            "$count"
                        }
                    },
                    isDraft = false,
                    videoUrl = videoUrl,
                    editTime = System.currentTimeMillis(),
                    useTemplate = viewModel is TemplateEditViewModel
                )
            )
            // Recorded only after saveMedia returns, so it reflects the media exactly as saved.
            viewModel.mediaHash = viewModel.media.hashCode()
        }
    }
}
