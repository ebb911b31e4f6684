package app.slideshow.ui.my.draft

import app.cache.Recorder
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CancellableContinuation

// mediaModel is accepted by the constructor but not kept
class ExportProgress(
    val continuation: CancellableContinuation<String>,
    val max: Long,
    val path: String,
    val handler: MyViewModel,
    mediaModel: MediaModel
) : (Recorder.Callbacks) -> Unit {

    val result get() = Result.success(path)

    /**
     * Wires recorder callbacks for one export run; each action gets this object to reach the
     * continuation, duration, output path and view model.
     */
    override fun invoke(callback: Recorder.Callbacks) {
        callback.apply {
            onProgress = ProgressAction(this@ExportProgress)
            onReset = ResetProgressAction(this@ExportProgress)
            onError = ErrorAction(this@ExportProgress)
        }
    }
}

// The recorder's and view model's members under the names the export actions use.
private var Recorder.Callbacks.onReset get() = onStop; set(value) { onStop = value }
internal var MyViewModel.exportTask get() = exportJob; set(value) { exportJob = value }
internal fun MyViewModel.updateState(event: Int) = postEvent(event)
