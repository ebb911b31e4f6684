/*
 * Stores an AudioTimestamp and a reflected handle to AudioTrack's getLatency. If that method is
 * missing, construction throws NoSuchMethodException.
 */
package media.clock

import android.media.AudioTimestamp
import android.media.AudioTrack

class AudioLatencyProbe {

    private val timestamp = AudioTimestamp()

    private val getLatencyMethod =
        AudioTrack::class.java.getMethod("getLatency")
}
