/*
 * Holds a project's name, duration, video URL, clip list and draft flags; the default id of 0 lets
 * Room generate the key on insert.
 */
package com.rallevex.slideshow.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.clips.ClipJsonParser
import ui.adapter.Diffable
import com.rallevex.slideshow.data.common.Clip
import com.squareup.moshi.JsonClass

/**
 * One class serves as a Room row and a Moshi JSON model; clips are stored through
 * ClipJsonParser.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "project")
@Keep
@TypeConverters(ClipJsonParser::class)
data class SimpleProject(
  @PrimaryKey(autoGenerate = true)
  var id: Int = 0,
  var name: String = "",
  var duration: Long = 40,
  var videoUrl: String = "",
  var clips: List<Clip> = listOf(),
  var newCreated: Boolean = false,
  var isDraft: Boolean = false,
  val editTime: Long = 0L
):Diffable {

  override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
    return oldItem == newItem
  }

  /**
   * Item identity uses whole-value equality rather than id, so an edited project counts as a
   * different item, not as an update of the same one.
   */
  override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
    return oldItem == newItem
  }
}
