/*
 * Resumes the export task's waiting continuation with the given error as its failure.
 */
package app.di

class ErrorHandler(private val task: ExportTask) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        task.scope.resumeWith(Result.failure(e))
    }
}
