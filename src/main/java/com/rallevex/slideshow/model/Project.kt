/*
 * A process-wide singleton whose media list only grows; getItems returns that live list, and
 * getTimeline builds a new Timeline on each call.
 */
package com.rallevex.slideshow.model

import app.media.model.Timeline

object Project {
  private val imageMedias = mutableListOf<MediaItem>()

  fun addItems(items: List<MediaItem>) {
    imageMedias.addAll(items)
  }

  fun getItems(): List<MediaItem> {
    return imageMedias
  }

  fun getTimeline(): Timeline = Timeline(null,null)
}
