/*
 * Maps a timeline time to one segment of a linked list of MediaSource items, keeping time as the
 * start of currentMedia. When the time leaves the current segment, renderFrame walks forward or
 * backward through nextMedia and previousMedia. After a switch it resets the buffer, notifies the
 * listener and returns true, so the caller calls again for the same time. Within a segment it
 * writes progress into the buffer and fills image items; past the last segment it marks itself
 * released.
 */
package media.player

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.media.model.CommonDecodeOutputBuffer
import app.media.model.CompositeItem
import app.media.model.ImageMediaItem
import app.media.model.MediaSource
import app.media.model.OutputBuffer
import app.media.model.TextOverlay
import app.media.model.TransitionDecodeOutputBuffer
import media.callback.PlayerBase
import media.callback.PlayerListener

class RenderTrack(
    context: Context,
    var bitmapProvider: ((String, Boolean) -> Bitmap?)?,
    var cacheProvider: ((Int, Int) -> Pair<TextOverlay?, Int>)?,
    val listener: PlayerListener?
) : PlayerBase(context) {

    var currentMedia: MediaSource? = null
    var currentFrame by this::currentMedia

    var time: Long = 0

    /**
     * Once set, renderFrame returns false at once; Volatile makes the flag visible across threads.
     */
    @Volatile
    var isReleased = false

    override fun releaseResources() {
        timeline.mediaItem?.release()
        timeline.nextMedia?.release()
        currentMedia = null
        bitmapProvider = null
        cacheProvider = null
    }

    fun renderFrame(Us: Long, buffer: OutputBuffer): Boolean {
        if (timeline.nextMedia == null || isReleased) {
            return false
        } else {
            // On the first call the first item becomes current when it lasts at least Us, e.g. Us
            // of 1 s inside a 3 s first item.
            if (currentMedia == null) {
                if (timeline.nextMedia!!.effectiveDurationUs() >= Us) {
                    currentMedia = timeline.nextMedia!!
                    time = 0
                    try {
                        buffer.reset()
                        listener?.onTimelineChanged(currentMedia!!)
                        listener?.onTimelinePositionChanged(currentMedia!!, 0)
                    } catch (e: Throwable) {
                        Log.e("leak", "current media 异常 ${e.message}")
                    }
                    return true
                }
            }
            // Otherwise it still starts at the first item, but without a reset or notifications;
            // the next call then finds Us beyond that item and walks forward.
            if (currentMedia == null) {
                if (timeline.nextMedia!!.effectiveDurationUs() < Us) {
                    currentMedia = timeline.nextMedia!!
                    time = 0
                    return true
                }
            }

            // Us is outside the current segment when it is before its start or at or past its end:
            // with a start of 5 s and a length of 3 s, Us of 8 s is outside.
            if (Us < time || Us - time >= currentMedia!!.effectiveDurationUs()) {
                val previous = currentMedia
                if (timeline.nextMedia != null) {
                    if (Us > time) { // 从前往后seek
                        var potential = currentMedia

                        // Adds each skipped duration to time until a segment covers Us; running
                        // off the end leaves null.
                        while (potential != null) {
                            if (time <= Us && time + potential.effectiveDurationUs() > Us) {
                                break
                            } else {
                                time += potential.effectiveDurationUs()
                                potential = potential.nextMedia
                            }
                        }
                        currentMedia = potential
                    } else { // 从后往前seek
                        var potential = currentMedia
                        // Walks back from the current start, subtracting each previous item's
                        // duration: with A 2 s, B 3 s and C 4 s, current item C at 5 s and Us of 1
                        // s, durSum goes 5, 2, 0 and A is chosen.
                        var durSum = time
                        currentMedia = null
                        while (potential != null) {
                            if (durSum <= Us && durSum + potential.effectiveDurationUs() > Us) {
                                currentMedia = potential
                                break
                            } else {
                                // At the first item the range is checked again from 0; if Us is
                                // still outside it, the loop ends with no current media.
                                if (potential.previousMedia == null) {
                                    // 第一个视频
                                    if (0 <= Us && 0 + potential.effectiveDurationUs() > Us) {
                                        currentMedia = potential
                                        durSum = 0
                                        break
                                    }
                                } else {
                                    durSum -= potential.previousMedia!!.effectiveDurationUs()
                                }
                            }
                            potential = potential.previousMedia
                        }
                        time = durSum
                    }
                } else {
                    currentMedia = null
                }

                if (currentMedia != null) {
                    try {
                        buffer.reset()
                        // When moving between two composite items, the listener hears about the
                        // new item's predecessor before the new item itself.
                        if (previous!!.mediaItem is CompositeItem && currentMedia!!.mediaItem is CompositeItem) {
                            currentMedia!!.previousMedia?.let { listener?.onTimelineChanged(it) }
                        }
                        listener?.onTimelineChanged(currentMedia!!)
                        listener?.onTimelinePositionChanged(currentMedia!!, 0)
                    } catch (e: Throwable) {
                        Log.e("leak", "current media 异常 ${e.message}")
                    }
                    return true
                } else {
                    // No segment covers Us, so the track marks itself released, reports itself
                    // through onPlayerAttached and returns false.
                    this.isReleased = true
                    listener?.onPlayerAttached(this)
                }
            } else {
                currentMedia?.let {
                    val offset = Us - time
                    // A transition item needs both neighbours. With a duration of 1 s and an
                    // offset of 0.4 s, progress is 0.4, the from side is at -0.3 s and the to side
                    // is at 0.2 s.
                    if (buffer is TransitionDecodeOutputBuffer) {
                        buffer.progress = (offset.toDouble() / it.effectiveDurationUs()).toFloat()
                        val fromStart = offset.div(2) - it.effectiveDurationUs().div(2)
                        buffer.fromBuffer
                            .updateProgress(
                                it.previousMedia!!,
                                fromStart,
                                true,
                                true
                            )
                        buffer.toBuffer.updateProgress(it.nextMedia!!, offset.div(2), true, false)
                    } else if (buffer is CommonDecodeOutputBuffer) {
                        buffer.updateProgress(
                            it,
                            offset,
                            false,
                            false
                        )
                    }
                }
                listener?.onTimelinePositionChanged(currentMedia!!, Us - time)
            }

            currentMedia?.let { media ->
                val bitmapLoader = bitmapProvider!!
                val cacheLoader = cacheProvider
                (media.mediaItem as? ImageMediaItem)?.fillBuffer(buffer, bitmapLoader, cacheLoader)
            }
        }
        return false
    }

}
