/*
 * Runs when recording stops. It records the output path on the media and starts naming the
 * slideshow. It then copies the rendered file into the shared Movies/Slideshow collection through
 * MediaStore and resumes the waiting export with the outcome.
 */
package app.di

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.rallevex.slideshow.ui.activity.App
import java.io.File

class VideoExporter(private val task: ExportTask) : () -> Unit {
    override fun invoke() {
        val viewModel = task.viewModel
        val scope = task.scope
        // Set before the copy, so the media points at the output path whatever the copy's result.
        viewModel.media.videoUrl = task.outputPath
        viewModel.launchDefault(SlideShowNameCreator(viewModel, task.outputPath))
        val app = viewModel.getApplication<App>()
        val value = ContentValues().also {
            // The millisecond timestamp keeps successive export names apart.
            val name = "Slideshow_${System.currentTimeMillis()}.mp4"
            it.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            it.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            // API 29 and later place the file by relative path. Earlier versions need an absolute
            // path, with the directories created beforehand.
            if (Build.VERSION.SDK_INT >= 29) {
                it.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    "${Environment.DIRECTORY_MOVIES}/Slideshow"
                )
            } else {
                val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                if (!file.exists())
                    file.mkdir()
                val target = File(file, "Slideshow")
                if (!target.exists())
                    target.mkdir()
                val output = File(target, name)
                it.put(MediaStore.MediaColumns.DATA, output.absolutePath)
            }
        }
        // A rejected insert or a failed copy resumes the waiting export with that failure.
        val result = runCatching<Unit> {
            val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, value)!!
            app.contentResolver.openOutputStream(uri)!!.use { ous ->
                File(task.outputPath).inputStream().copyTo(ous)
            }
            viewModel.postEvent(23)
        }
        scope.resumeWith(result)
    }
}
