/*
 * When new is picked, clears playing and selected on the earlier pick if it sits at another index.
 * It then toggles playing on the new entry and selects it; picks not found in musicList are
 * ignored.
 */
package app.music.viewmodel

import com.rallevex.slideshow.model.Music

internal fun MusicViewModel.updateMusicItemState(
    old: Music?,
    new: Music,
) {
    if (old != null) {
        val oldIndex = indexOfMusic(old, musicList)
        if (oldIndex != -1 && oldIndex != indexOfMusic(new, musicList)) {
            musicList[oldIndex].playing = false
            musicList[oldIndex].selected = false
        }
    }
    val newIndex = indexOfMusic(new, musicList)
    if (newIndex != -1) {
        musicList[newIndex].playing = musicList[newIndex].playing.not()
        musicList[newIndex].selected = true
    }
}
