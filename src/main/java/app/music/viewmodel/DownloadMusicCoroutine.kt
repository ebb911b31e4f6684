/*
 * Downloads one online track as a flow of progress values and posts each step to downloadProgress
 * as a (progress, onlinePath) event. The track is recorded as pendingMusic when the download
 * starts. On success, its musicList entry and the passed object are marked playable and the entry
 * gets its local path. A downloaded flag is written to the "slideshow" preferences, where
 * preparePlayable reads it later. Playback starts only if no later call has replaced pendingMusic.
 * A failure posts -1f and a success posts 1f after these steps.
 */
package app.music.viewmodel

import android.content.Context
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.ui.activity.App
import app.oss.OssClient as Downloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import ui.adapter.Event

suspend fun MusicViewModel.downloadMusicCoroutine(music: Music) {
    pendingMusic = music
    downloadProgress.postValue(Event(Pair(0.001f, music.onlinePath)))

    Downloader.download(
        key = musicDirPrefix + music.onlinePath,
        outputFile = musicDirPath + music.musicName + music.onlinePath.substringAfterLast(".")
    ).onCompletion { error ->
        downloadingMusics.remove(music.onlinePath)
        // A failed download skips the playable and preference updates; the catch below posts -1f
        // instead.
        if (error != null) {
            return@onCompletion
        }
        // 更新本地音乐路径
        musicList.find {
            it.onlinePath.contentEquals(music.onlinePath)
        }?.apply {
            this.playable = true
            downloadPorgress = 0.0f
            updateLocalPath(this)
        }
        music.apply {
            playable = true
        }

        // A newer download or a play call may have replaced or cleared pendingMusic, so only the
        // latest request starts on its own.
        if (pendingMusic == music) {
            music.apply {
                playing = true
            }
            // The player belongs to the main thread; this flow completes on a background one.
            withContext(Dispatchers.Main) { play(music) }
        }

        val sp = getApplication<App>().getSharedPreferences("slideshow", Context.MODE_PRIVATE)
        with(sp.edit()) {
            putBoolean(music.musicName, true)
            apply()
        }

        downloadProgress.postValue(
            Event(
                Pair(
                    1f,
                    music.onlinePath
                )
            )
        )
    }.catch {
        downloadProgress.postValue(
            Event(
                Pair(
                    -1f,
                    music.onlinePath
                )
            )
        )
    }.collect { progress ->
        downloadProgress.postValue(
            Event(
                Pair(
                    progress,
                    music.onlinePath
                )
            )
        )
    }

}
