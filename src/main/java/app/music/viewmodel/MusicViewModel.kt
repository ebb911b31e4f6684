/*
 * Holds the music catalog and one looping player. The init block builds musicList once from the
 * bundled music.json, followed by device tracks from MediaStore. getMusicsByGenre filters that
 * list and refreshes each item's flags, and play loads a track or toggles the current one. The
 * path helpers build the file names that the download extension writes to. pendingMusic and
 * downloadingMusics are shared with the download code.
 */
package app.music.viewmodel

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.di.BaseViewModel
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.ui.activity.App
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import androidx.lifecycle.MutableLiveData
import ui.adapter.Event
import java.io.File
import java.lang.reflect.ParameterizedType

class MusicViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on first access through player; REPEAT_MODE_ALL loops the current item.
     */
    private val playerLazy = lazy { SimpleExoPlayer.Builder(getApplication<Application>()).let { builder ->
        // the builder may only be used once
        builder.build()
    }.apply {
        repeatMode = Player.REPEAT_MODE_ALL
    } }

    private val gsonLazy = lazy { Moshi.Builder().build() }

    val player: SimpleExoPlayer
        get() {
            return playerLazy.value
        }


    var currentMusic: Music? = null
    /**
     * Set when a download starts and cleared when play loads a new track; a download only starts a
     * track that is still pending.
     */
    var pendingMusic: Music? = null
    /**
     * Compared with Music.id for the recommend list; only entries with a non-empty online path
     * qualify.
     */
    val recommendIds = listOf("9", "24", "26", "34", "41", "44", "52", "57")

    val genreNames =
        getApplication<App>().resources.getStringArray(R.array.music_genres)

    /**
     * Maps an index from 0 to 11 to the genre string stored in Music, and any other index throws.
     * 0 is local and 1 is the id-based recommend list. Each returned item is marked playable if
     * local or already downloaded. It stays selected only if it is currentMusic, and playing only
     * while selected; e.g. a selected, playing item that is not current comes back with both
     * false.
     */
    fun getMusicsByGenre(genre: Int): List<Music> {
        val genreString = when (genre) {
            0 -> {
                "local"
            }
            1 -> {
                "recommend"
            }
            2 -> {
                "child"
            }
            3 -> {
                "innervation"
            }
            4 -> {
                "wedding"
            }
            5 -> {
                "rock"
            }
            6 -> {
                "story"
            }
            7 -> {
                "pop"
            }
            8 -> {
                "love"
            }
            9 -> {
                "jazz-blues"
            }
            10 -> {
                "birthday"
            }
            11 -> {
                "brit-pop"
            }
            else -> {
                throw IllegalArgumentException("无对应音乐类型")
            }
        }

        // Recommend is not a stored genre, so those items are picked by id instead.
        if (genreString == "recommend") {
            val result = mutableListOf<Music>()

            musicList.forEach {
                if (it.onlinePath.isNotEmpty() && recommendIds.contains(it.id)) {
                    result.add(it)
                }
            }

            result.forEach {
                preparePlayable(it)
                it.selected = it.selected && isSameMusic(it, currentMusic)
                it.playing = it.selected && it.playing
            }

            return result
        }

        val musicList = mutableListOf<Music>()
        this.musicList.forEach {
            if (it.genre.contentEquals(genreString)) {
                musicList.add(it)
            }
        }
        musicList.forEach {
            preparePlayable(it)
            it.selected = it.selected && isSameMusic(it, currentMusic)
            it.playing = it.selected && it.playing
        }

        return musicList
    }

    /**
     * Calling this with the current track pauses it if its playing flag is set and otherwise
     * resumes it. Any other track replaces the media item and starts playing. The playing flag
     * itself is not changed here.
     */
    fun play(music: Music) {
        if (isSameMusic(music, currentMusic) && music.playing) {
            player.playWhenReady = false
            return
        }

        if (isSameMusic(music, currentMusic)) {
            player.playWhenReady = true
            return
        }

        pendingMusic = null
        currentMusic = music
        val source = when (music.genre.contentEquals("local")) {
            true -> {
                MediaItem.fromUri(Uri.parse(music.localPath))
            }
            false -> {
                // Same file name the download writes: name plus extension with no dot.
                MediaItem.fromUri(Uri.parse(musicDirPath + music.musicName + music.onlinePath.substringAfterLast(".")))
            }
        }
        player.setMediaItem(source)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * True when both share a non-empty local path, or else when music2 has a non-empty online path
     * equal to music1's; a null music2 never matches.
     */
    fun isSameMusic(music1: Music, music2: Music?): Boolean {
        if (music2 == null) {
            return false
        }

        if (music1.localPath.isNotEmpty() && music2.localPath.contentEquals(music1.localPath)) {
            return true
        }

        return if (music2.onlinePath.isNotEmpty()) {
            music2.onlinePath.contentEquals(music1.onlinePath)
        } else {
            false
        }
    }

    // matches by online path first, then by local path
    fun indexOfMusic(music: Music, musics: List<Music>): Int {
        // Both tests apply to each element, so the first entry matching either path wins; -1 if
        // none.
        return musics.indexOfFirst {
            (it.onlinePath.isNotEmpty() && it.onlinePath.contentEquals(music.onlinePath)) ||
                (it.localPath.isNotEmpty() && it.localPath.contentEquals(music.localPath))
        }
    }

    /**
     * Pairs of progress and onlinePath: 1f after a finished download, -1f after a failed one, and
     * downloader values in between.
     */
    val downloadProgress = MutableLiveData<Event<Pair<Float, String>>>()

    /**
     * Keyed by onlinePath; the download removes its entry when it ends, whether it succeeded or
     * not.
     */
    val downloadingMusics = HashMap<String, Music>()

    fun updateLocalPath(music: Music) {
        // Local tracks keep their MediaStore content URI; others point at the downloaded file.
        if (music.genre.contentEquals("local").not()) {
            music.localPath =
                musicDirPath + music.musicName + music.onlinePath.substringAfterLast(".")
        }
    }

    private fun preparePlayable(music: Music) {
        val sp = getApplication<App>().getSharedPreferences(
            "slideshow",
            Context.MODE_PRIVATE
        )
        // The flag under musicName is written to the same preferences file after a successful
        // download.
        if (music.genre.contentEquals("local") || sp.getBoolean(music.musicName, false)) {
            music.playable = true
            updateLocalPath(music)
        }
    }

    val musicDirPrefix = "SlideMaker/music/"

    /**
     * App-specific external music folder with a trailing slash, e.g. .../files/music/, created if
     * absent.
     */
    val musicDirPath = getApplication<App>().getExternalFilesDir(null).let {
        val musicDir = File(it, "music")

        if (musicDir.exists().not()) {
            musicDir.mkdir()
        }

        StringBuilder().apply {
            if (musicDir.exists().not()) {
                musicDir.mkdir()
            }
            append(musicDir.absolutePath)
            append("/")
        }.toString()
    }

    var musicList: List<Music>

    init {
        // Online catalog from the bundled asset; a null parse result becomes an empty list.
        val json = getApplication<App>().assets.open("music.json").bufferedReader().readText()
        val listType: ParameterizedType = Types.newParameterizedType(List::class.java, Music::class.java)
        val listAdapter = gsonLazy.value.adapter<List<Music>>(listType)

        var entries = listAdapter.fromJson(json) ?: emptyList<Music>()

        val columns = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION
        )
        val selsectionColumns =
            "${MediaStore.Audio.Media.IS_MUSIC} != 0 and ${MediaStore.Audio.Media.DURATION} > 1000"
        val cursor = getApplication<App>().contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            columns,
            selsectionColumns,
            null,
            null
        )

        val localMusics = mutableListOf<Music>()

        // A null cursor ends the loop at once, since null == true is false.
        while (cursor?.moveToNext() == true) {
            val musicID = cursor.getString(cursor.getColumnIndex(columns[0]))
            val title = cursor.getString(cursor.getColumnIndex(columns[2]))
            val artist = cursor.getString(cursor.getColumnIndex(columns[1]))
            val duration = cursor.getLong(cursor.getColumnIndex(columns[4]))

            // Converts milliseconds to mm:ss: 185000 gives 03:05, and an hour or more keeps
            // counting minutes, so 3725000 gives 62:05.
            val showDuration = String.format(
                "%02d:%02d",
                duration / 1000 / 60,
                duration / 1000 % 60
            )

            val localUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursor.getLong(cursor.getColumnIndex(columns[0]))).toString()

            val localMusic = Music(
                id = musicID,
                musicName = title,
                singerName = artist,
                duration = showDuration,
                genre = "local",
                localPath = localUri
            )
            localMusics.add(localMusic)
        }

        cursor?.close()

        entries += localMusics

        musicList = entries
    }

    override fun onCleared() {
        player.release()
    }


}
