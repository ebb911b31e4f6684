/*
 * Holds one export's continuation, duration, output path and view model, and when invoked wires
 * the recorder's progress, stop and error callbacks to handlers that share it.
 */
package app.di

import app.cache.Recorder
import kotlinx.coroutines.CancellableContinuation

class ExportTask(
    val scope: CancellableContinuation<Unit>,
    val totalDuration: Long,
    val outputPath: String,
    val viewModel: BaseEditViewModel
) : (Recorder.Callbacks) -> Unit {

    override fun invoke(callbacks: Recorder.Callbacks) {
        callbacks.onProgress = ProgressCallback(this)
        callbacks.onStop = VideoExporter(this)
        callbacks.onError = ErrorHandler(this)
    }
}
