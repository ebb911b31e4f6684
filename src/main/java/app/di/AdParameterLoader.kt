/*
 * Loads remote parameters on the IO dispatcher for the app, then clears the app's launch job.
 */
package app.di

import com.rallevex.slideshow.ui.activity.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class AdParameterLoader(private val scope: CoroutineScope, private val app: App) {
    suspend fun load() {
        // Goes ahead when the scope has no Job or its Job is still active.
        if (scope.coroutineContext[Job]?.isActive != false) {
            withContext(Dispatchers.IO) {
                ParameterLoader(app).load()
            }
        }
        app.launchJob = null
    }
}
