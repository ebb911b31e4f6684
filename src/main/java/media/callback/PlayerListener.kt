/*
 * Callbacks for a replaced timeline, an attached player and changes in timeline position.
 */
package media.callback

import app.media.model.MediaSource

interface PlayerListener {
     fun onTimelineChanged(timeline: MediaSource)
    fun onPlayerAttached(player: PlayerBase)
    fun onTimelinePositionChanged(timeline: MediaSource,position: Long)

}
