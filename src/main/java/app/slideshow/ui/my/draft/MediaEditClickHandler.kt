/*
 * Runs once a project's media has loaded: it closes the fragment's loading dialog, opens
 * EditActivity or TemplateEditActivity according to the media's useTemplate flag with the media as
 * the "media" extra, records the project id as the view model's project mode, and logs an
 * analytics event.
 */
package app.slideshow.ui.my.draft

import android.content.Intent
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.template.edit.TemplateEditActivity
import com.umeng.analytics.MobclickAgent
import java.util.Collections

class MediaEditClickHandler(
    private val owner: ProjectCreateHandler,
    private val project: SimpleProject
) : (MediaModel) -> Unit {
    override fun invoke(media: MediaModel) {
        owner.owner.fragment.apply {
            dialog?.dismiss()
            // Cleared so the fragment holds no reference to the dismissed dialog.
            dialog = null
            if (!media.useTemplate) {
                startActivity(
                    Intent(
                        requireContext(),
                        EditActivity::class.java
                    ).apply {
                        putExtra("media", media)
                    }
                )
            }else {
                startActivity(
                    Intent(
                        requireContext(),
                        TemplateEditActivity::class.java
                    ).apply {
                        putExtra("media", media)
                    }
                )
            }
            // Runs for either editor, after its start is requested.
            viewModel.setProjectMode(project.id)
            MobclickAgent.onEvent(
                requireContext(),
                "my_click",
                Collections.singletonMap("作品-编辑", "1")
            )
        }
    }
}
