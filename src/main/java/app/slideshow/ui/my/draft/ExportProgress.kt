package app.slideshow.ui.my.draft

import app.cache.Recorder
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.fragment.my.MyViewModel

// mediaModel is accepted by the constructor but not kept
internal class ExportProgress(
    val continuation: m.a.g,
    val projectId: Long,
    val name: String,
    val viewModel: MyViewModel,
    mediaModel: MediaModel
) : (Recorder.Callbacks) -> Unit {
    /**
     * Wires recorder callbacks for one export run; each action gets this object to reach the
     * continuation, project id, name and view model.
     */
    override fun invoke(callback: Recorder.Callbacks) {
        callback.apply {
            onProgress = ProgressAction(this@ExportProgress)
            onReset = ResetProgressAction(this@ExportProgress)
            onError = ErrorAction(this@ExportProgress)
        }
    }
}
