/*
 * A node of a doubly linked timeline that pairs a media item and its config with an id taken from
 * a shared counter. effectiveDurationUs trims an item by half of each neighbouring transition's
 * overlap. release walks forward through nextMedia.
 */
package app.media.model

data class MediaSource(
    val mediaItem: MediaItem2? = null,
    var config: MediaConfig? = null,
    val id: Int = nextId++,
    var previousMedia: MediaSource? = null,
    var nextMedia: MediaSource? = null,
) {

    /**
     * The counter is read only by the id default, so copy() keeps the source's id, while each new
     * construction takes the next value.
     */
    companion object {
        // Next id handed out to a new media source
        private var nextId: Int = 0
    }

    // Links are left out so that a linked timeline does not recurse through its neighbours
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaSource) return false
        // Comparing id keeps separately built sources apart even when their item and config are
        // equal.
        return mediaItem == other.mediaItem && config == other.config && id == other.id
    }

    override fun hashCode(): Int {
        var result = mediaItem?.hashCode() ?: 0
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + id
        return result
    }

    override fun toString(): String =
        "MediaSource(mediaItem=$mediaItem, config=$config, id=$id, " +
            "previousMedia=${previousMedia?.id}, nextMedia=${nextMedia?.id})"

    /**
     * The result is scaled by 1000, and is 0 without an item. For example, durationUs 3000 after a
     * composite of 1000 with a nonzero transitionType gives (3000 - 500) * 1000 = 2,500,000, with
     * halves rounding down.
     */
    fun effectiveDurationUs(): Long {
        return mediaItem?.run {
            when (this) {
                is AudioMediaItem -> this.durationUs
                is CompositeItem -> {
                    overlapDurationUs(this@MediaSource)
                }
                else -> {
                    if (this@MediaSource.previousMedia != null || this@MediaSource.nextMedia != null) {
                        if (this@MediaSource.previousMedia != null && this@MediaSource.nextMedia != null
                        ) {
                            (this.durationUs
                                    - overlapDurationUs(this@MediaSource.previousMedia) / 2
                                    - overlapDurationUs(this@MediaSource.nextMedia) / 2)
                        } else if (this@MediaSource.previousMedia != null) {
                            this.durationUs - overlapDurationUs(this@MediaSource.previousMedia) / 2
                        } else {
                            this.durationUs - overlapDurationUs(this@MediaSource.nextMedia) / 2
                        }
                    } else {
                        this.durationUs
                    }
                }
            } * 1000
        } ?: 0L
    }

    /**
     * Only a CompositeItem whose config is a TransitionConfig with a nonzero transitionType
     * overlaps; anything else, null included, gives 0.
     */
    fun overlapDurationUs(mediaSource: MediaSource?): Long {
        val compositeItem = mediaSource?.mediaItem as? CompositeItem
        return compositeItem?.duration?.times(if (((mediaSource?.config as? TransitionConfig)?.transitionType ?: 0) != 0) 1 else 0)
            ?: 0L
    }

    /**
     * The recursion releases this item and every later one; earlier sources are left untouched.
     */
    fun release() {
        mediaItem?.release()
        nextMedia?.release()
    }
}
