package media.player

import app.media.model.CommonDecodeOutputBuffer

@Suppress("SpellCheckingInspection")
class PlaybackController {
    var session = AudioOutput()
    var player: ClipPlayer? = null
    var config = CommonDecodeOutputBuffer()
    var released = false


    /**
     * The flag is set only after the session release returns.
     */
    fun release() {
        session.release()
        released = true
    }
}
