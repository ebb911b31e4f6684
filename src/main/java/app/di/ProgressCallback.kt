/*
 * Throws if the export was cancelled, otherwise posts progress as a fraction of the total
 * duration: 2500 of 10000 gives 0.25.
 */
package app.di

import kotlinx.coroutines.ensureActive
import ui.adapter.Event

class ProgressCallback(private val task: ExportTask) : (Long) -> Unit {
    override fun invoke(it: Long) {
        task.scope.context.ensureActive()
        task.viewModel.seekRequests.postValue(Event((it.toDouble() / task.totalDuration).toFloat()))
    }
}
