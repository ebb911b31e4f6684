/*
 * Saves the edited media as a draft named with the lowest free number, padded to two digits, then
 * posts an event. Its function type matches launchDefault's block, and the scope argument is
 * unused.
 */
package app.di

import android.text.TextUtils
import com.rallevex.slideshow.template.edit.TemplateEditViewModel
import kotlinx.coroutines.CoroutineScope

class DraftNameCreator(private val viewModel: BaseEditViewModel) : Function1<CoroutineScope, Unit> {
    override fun invoke(scope: CoroutineScope) {
        // Keeps only names of the form "Draft" followed by digits.
        viewModel.repository.dao.listNames(true).filter {
            it.startsWith("Draft") && TextUtils.isDigitsOnly(
                it.substring(5)
            )
        }.sorted().also {
            // first number not yet taken by the sorted existing names
            var count = 1
            // Walks the sorted names while they match the expected sequence: for Draft01, Draft02,
            // Draft04 count reaches 3 and the draft is named Draft03.
            for (value in it) {
                if (count < 10 && "Draft0$count".contentEquals(value)) {
                    count++
                } else if (count >= 10 && "Draft$count".contentEquals(value)) {
                    count++
                } else {
                    break
                }
            }
            viewModel.repository.saveMedia(
                viewModel.media.toMedia().copy(
                    name = "Draft" + when {
                        // Numbers below 10 get a leading zero, e.g. 7 becomes "07".
                        count < 10 -> {
                            "0$count"
                        }
                        else -> {
                            "$count"
                        }
                    },
                    isDraft = true,
                    videoUrl = "",
                    editTime = System.currentTimeMillis(),
                    useTemplate = viewModel is TemplateEditViewModel
                )
            )
            // draft saved
            viewModel.postEvent(27)
        }
    }
}
