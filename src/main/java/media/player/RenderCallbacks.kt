/*
 * Holds optional playback callbacks; onTimelineChanged delegates to onFrame, so both names read
 * and write the same lambda.
 */
package media.player

import app.media.model.MediaSource

class RenderCallbacks {
    var onFrame: ((MediaSource) -> Unit)? = null
    var onTimelineChanged by this::onFrame
    var onLoaded: (() -> Unit)? = null

    var onSeek: ((Long, Float, Float) -> Unit)? = null

    var onPlayingChanged: ((Boolean) -> Unit)? = null
}
