/*
 * Holds one genre code's Music list. Both Diffable checks use data-class equality, so two pages
 * match only when the genre and every track are equal.
 */
package com.rallevex.slideshow.model

import androidx.annotation.Keep
import ui.adapter.Diffable
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MusicPage(
  val genre: Int,
  val music: List<Music>
): Diffable {
  override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
    return oldItem == newItem
  }

  override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
    return oldItem == newItem
  }
}
