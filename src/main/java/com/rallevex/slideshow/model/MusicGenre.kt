/*
 * Describes one music category by a string resource, an asset thumbnail URI and an integer genre
 * code. The companion supplies the fixed catalogue of twelve categories. getMusicGenres builds a
 * new list on each call, in code order 0 through 11, so an entry's list position equals its genre
 * code.
 */
package com.rallevex.slideshow.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.rallevex.slideshow.R

@Keep
data class MusicGenre(
    @StringRes val name: Int,
    val thumbnail: String,
    val genre: Int
) {
    companion object {
        /**
         * Each thumbnail file name is appended to this prefix, so pop.webp resolves under the
         * app's assets thumbnails/music folder.
         */
        private const val PREFIX = "file:///android_asset/thumbnails/music/"
        /**
         * These codes double as positions in getMusicGenres, so changing one without reordering
         * that list breaks the match.
         */
        val GENRE_LOCAL = 0
        val GENRE_RECOMMEND = 1
        val GENRE_CHILD = 2
        val GENRE_INNERVATION = 3
        val GENRE_WEDDING = 4
        val GENRE_ROCK = 5
        val GENRE_STORY = 6
        val GENRE_POP = 7
        val GENRE_LOVE = 8
        val GENRE_JAZZ = 9
        val GENRE_BIRTH = 10
        val GENRE_BRIT_POP = 11

        private fun getThumbnail(thumbnail: String) =
            PREFIX + thumbnail

        /**
         * The local entry alone has an empty thumbnail and skips the prefix, while every other
         * entry goes through getThumbnail.
         */
        fun getMusicGenres(): List<MusicGenre> =
            listOf(
                MusicGenre(R.string.local_music, "", GENRE_LOCAL),
                MusicGenre(R.string.recommend, getThumbnail("推荐.webp"), GENRE_RECOMMEND),
                MusicGenre(R.string.music_child, getThumbnail("儿童.webp"), GENRE_CHILD),
                MusicGenre(
                    R.string.music_innervation,
                    getThumbnail("动感.webp"),
                    GENRE_INNERVATION
                ),
                MusicGenre(R.string.music_wedding, getThumbnail("婚礼.webp"), GENRE_WEDDING),
                MusicGenre(R.string.music_rock, getThumbnail("摇滚.webp"), GENRE_ROCK),
                MusicGenre(R.string.music_story, getThumbnail("故事.webp"), GENRE_STORY),
                MusicGenre(R.string.music_pop, getThumbnail("pop.webp"), GENRE_POP),
                MusicGenre(R.string.music_love, getThumbnail("爱情.webp"), GENRE_LOVE),
                MusicGenre(
                    R.string.music_jazz,
                    getThumbnail("爵士&布鲁斯.webp"),
                    GENRE_JAZZ
                ),
                MusicGenre(R.string.music_birth, getThumbnail("生日.webp"), GENRE_BIRTH),
                MusicGenre(
                    R.string.music_britpop,
                    getThumbnail("英伦摇滚.webp"),
                    GENRE_BRIT_POP
                ),
            )
    }
}
