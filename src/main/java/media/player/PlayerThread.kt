/*
 * Drives playback of an image track and an optional audio track on its own looper thread, stepping
 * both against a shared PlaybackClock whose positions are in microseconds. Public calls either
 * post work to the thread's Handler or, before the looper exists, queue it in pendingTasks, which
 * onLooperPrepared drains right after creating the handler. prepareSource rebuilds the render
 * track and the ClipPlayer from the timeline. runDecodeLoop renders one frame, feeds audio and
 * reschedules itself every 10 ms through msgTick until pause, seek or a stream end removes that
 * message. As a PlayerListener it rewinds finished audio clips, restarts from zero when autoStart
 * is set, and turns position reports into progress fractions for listener.
 */
package media.player

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import app.media.model.AudioConfig
import app.media.model.AudioMediaItem
import app.media.model.ImageMediaItem
import app.media.model.MediaSource
import app.media.model.Timeline
import media.callback.PlayerBase
import media.callback.PlayerListener
import media.clock.PlaybackClock

class PlayerThread(
    private val context: Context,
    var bitmapProvider: ((String, Boolean) -> Bitmap?)?,
) : HandlerThread("player"), PlayerListener {
    /**
     * Message codes for the handler built in onLooperPrepared; msgSource is accepted there but
     * does nothing.
     */
    private val msgPrepare = 1
    private val msgTick = 2
    private val msgSource = 3
    private val msgPause = 4
    private val msgBuffering = 5
    private val msgSeekDone = 6
    private val msgSeek = 7
    private val msgEnd = 8

    /**
     * Written from caller threads by pause and from the looper by ticks and seeks; its position is
     * in microseconds.
     */
    val clock = PlaybackClock()
    var listener: RenderCallbacks? = null
    /**
     * Guarded by its own lock, and only filled while handler is not yet set.
     */
    private val pendingTasks: MutableList<Runnable> = ArrayList();
    private lateinit var handler: Handler;
    val loader = PreviewRenderer(context);
    val streamManager = PlaybackController()
    /**
     * True once a drag has released the audio stream, so later seek or buffering messages in the
     * same drag skip the release; msgSeekDone clears it.
     */
    private var timelineReady = false;
    var autoStart = true;
    /**
     * Both sources are heads only: the real entries hang from their nextMedia, and null nextMedia
     * on the audio head means there is no audio.
     */
    val timeline = Timeline(MediaSource(), MediaSource())

    init {
        // Starts the looper at once, but handler is created later on that thread, so calls made
        // right after construction end up in pendingTasks.
        start();
    }

    fun runWhenReady(task: () -> Unit) {
        // The task runs on the caller's thread, and is dropped, not deferred, when there is no
        // audio entry.
        if (timeline.audioMedia?.nextMedia != null) {
            return task();
        }
    }

    fun postOrQueue(task: () -> Unit) {
        // Checking the handler inside the lock means a task is either queued before the drain in
        // onLooperPrepared or posted after it, never lost between the two.
        synchronized(pendingTasks) {
            if (this::handler.isInitialized) {
                handler.post(ActionRunnable(0,task))
            } else {
                pendingTasks.add(ActionRunnable(1,task))
            }
        }
    }

    private fun withHandler(task: () -> Unit) {
        // Runs on the calling thread once the handler exists; the tasks given here only send or
        // remove messages.
        if (this::handler.isInitialized) task() else postOrQueue(task)
    }

    fun enqueue(task: () -> Unit) = postOrQueue(task)

    fun post(task: () -> Unit) = postOrQueue(task)

    /**
     * Builds the track again on the player thread, as a new surface needs.
     */
    fun prepare() = postOrQueue(ReleaseTask(this))

    /**
     * Builds the track for the current timeline, then draws the frame at position and moves the
     * music there.
     */
    fun refresh() {
        postOrQueue(ReleaseTask(this))
        // Both go to the same queue, so the seek always follows the rebuild.
        postOrQueue(SeekTask(this))
    }

    /**
     * Stops playback for a drag of the seek bar; playFromStart ends the drag.
     */
    fun pauseForSeek() {
        pause()
        withHandler { handler.sendEmptyMessage(msgBuffering) }
    }

    fun playFromStart() {
        withHandler { handler.sendEmptyMessage(msgSeekDone) }
    }

    /**
     * Releases on a thread of its own, which waits for this one to end.
     */
    fun release() = Thread(ReleaseThread(this)).start()

    fun pause() {
        // Freezes the clock where it stands, so the next runDecodeLoop resumes from that position
        // rather than from the wall clock.
        if (clock.running) {
            clock.setBasePosition(clock.getPosition());
            clock.running = false;
        }
        withHandler {
            handler.removeMessages(msgTick)
            // A tick that the looper schedules after the removal above, while it is running
            // runDecodeLoop, is removed again when msgEnd is handled.
            handler.sendEmptyMessage(msgEnd)
        }
        setPlaying(false);
    }

    fun play() {
        postOrQueue {
            runDecodeLoop(this)
        }
        setPlaying(true);
    }

    fun seek(positionMs: Long) {
        // Milliseconds to microseconds, so 1500 ms becomes 1500000; a repeat of the current
        // position sends nothing.
        val target = positionMs * 1000
        if (position == target) return
        withHandler {
            // Drops older seeks still waiting, so a fast drag applies only the latest target.
            handler.removeMessages(msgSeek)
            var m = Message.obtain();
            m.what = msgSeek
            m.obj = target
            handler.sendMessage(m)
        }
    }

    fun updateTimeline(timeline: Timeline, cut: Boolean = false, index: Int = 0, use_left: Boolean = false, isRewind: Boolean = false) {
        postOrQueue {
            val a = timeline.imageMedia
            val b = timeline.audioMedia

            // The new lists hang from this timeline's heads; the stored duration is cleared before
            // getDuration is read below.
            this.timeline.imageMedia!!.nextMedia = a
            this.timeline.audioMedia!!.nextMedia = b
            this.timeline.duration = 0L
            // Current playback position, not a length, used to keep the position inside the new
            // timeline.
            val duration = clock.getPosition()

            if (isRewind) {
                position = 0
                clock.setBasePosition(position)
            } else if (duration >= this.timeline.getDuration()) {
                // Playing past the new end clamps to 30000 us before the end.
                position = this.timeline.getDuration() - 30000;
                clock.setBasePosition(position)
            } else if (cut) {
                // Sums entries from a.nextMedia until entry number index*2 is added, so index 1
                // covers three entries; with lengths 2000000, 500000 and 3000000 total is 5500000.
                var i = 0
                var oldValue = a!!.nextMedia
                var old_duration = 0L
                var total = 0L
                while (oldValue != null) {
                    old_duration = oldValue.effectiveDurationUs();
                    total += oldValue.effectiveDurationUs();
                    oldValue = oldValue.nextMedia;
                    if (i == index * 2) break;
                    i++
                }

                // The list ended first, so position goes to the start of its last entry.
                if (i != index * 2) {
                    position = total - old_duration;
                } else {
                    if (use_left) {
                        position = total
                    } else {
                        // Not use_left and playing beyond the entry: with total 5500000 and
                        // position 6000000 this gives 5470000.
                        if (duration > total) {
                            position = total - 30000;
                        } else {
                            position = total
                        }
                    }
                }

                clock.setBasePosition(position)
            }

            // Rebuilds tracks on the looper after position and clock base are set.
            prepareSource(this);
        }
    }

    fun setPlaying(playing: Boolean) {
        // Listeners hear only real changes, so repeated pause or play calls are silent.
        if (this.playing != playing) {
            this.playing = playing;
            listener?.onPlayingChanged?.invoke(playing)
        }
    }

    /**
     * Mode 0 marks a task posted directly and mode 1 one queued before the looper; both run the
     * task the same way.
     */
    class ActionRunnable(private val mode : Int,private val task : () -> Unit) : Runnable {
        override fun run() {
            when(mode){
               0 -> task()
               1 -> task()
                else -> throw NullPointerException();
            }
        }

    }

    companion object {
        fun prepareSource(p: PlayerThread) {
            // bitmapProvider must be set before this runs, or the !! throws on the looper.
            p.loader.setTrack(
                RenderTrack(
                    p.context,
                    p.bitmapProvider!!,
                    null,
                    p
                )
            )

            val source = p.timeline.imageMedia!!;
            (p.loader.pipeline.track)?.apply {
                this@apply.source = source
                // Cleared so the next renderFrame draws from the new source.
                currentFrame = null
            }

            val third = p.timeline.audioMedia
            if (third != null) {
                p.streamManager.stream = ClipPlayer(p.context, p)
                p.streamManager.stream.source = third
                // The old decoder is released before the first audio entry is loaded into it.
                p.streamManager.stream.getDecoder().release()

                val source = p.streamManager.stream.source.nextMedia;
                if (source != null) {
                    (source.config as? AudioConfig)?.let {
                        // The entry's config limits playback to its start and end; the decoder is
                        // then started and seeked to that start.
                        p.streamManager.stream.rangeStart = it.startUs
                        p.streamManager.stream.rangeEnd = it.endUs
                    }
                    (source.mediaItem as? AudioMediaItem)?.apply {
                        p.streamManager.stream.getDecoder().setDataSource(
                            p.streamManager.stream.context,
                            Uri.parse(url)
                        )
                        p.streamManager.stream.getDecoder().codec.start()
                        p.streamManager.stream.getDecoder().seek(p.streamManager.stream.rangeStart)
                    }
                    // Pushes the entry's fade and volume into the session through
                    // onTimelineChanged when the callback is this player.
                    p.streamManager.stream.callback?.onTimelineChanged(source)
                }
                p.streamManager.session.release()
            }
            p.listener?.onLoaded?.invoke()
        }

        fun runDecodeLoop(p: PlayerThread) {
            p.setPlaying(true)

            val clock = p.clock;
            if (!clock.running) {
                // Anchors a stopped clock to elapsed real time; a running one keeps its anchor.
                clock.startTime = SystemClock.elapsedRealtime();
                clock.running = true;
            }
            p.position = clock.getPosition()
            if (p.timeline.audioMedia?.nextMedia != null) {
                // With audio, the clock base is reset to the read position each tick.
                clock.setBasePosition(p.position);
            }
            p.loader.renderFrame(p.position);

            if (p.timeline.audioMedia?.nextMedia != null) {
                p.streamManager.decodeAsync(p.position,p.timeline.getDuration());
            }

            // Keeps the loop alive; pause, seek, msgEnd and msgPause stop it by removing this
            // message.
            p.handler.sendEmptyMessageDelayed(p.msgTick, 10)
        }
    }

    /**
     * A finished audio clip is rewound; any other finished stream restarts playback.
     */
    override fun onPlayerAttached(stream: PlayerBase) {
        if (stream is ClipPlayer) {
            stream.rewind()
            return
        }
        // Like onTimelineChanged, this uses handler directly, so it must be called only after
        // onLooperPrepared.
        handler.removeMessages(msgTick)
        handler.sendEmptyMessage(msgPause)
    }

    override fun onTimelineChanged(mediaSource: MediaSource) {
        if (mediaSource.mediaItem !is AudioMediaItem) {

            val msg = Message.obtain()
            msg.what = msgSource
            msg.obj = mediaSource
            handler.sendMessage(msg)
            // msgSource is queued before the loader switches, though its handler branch has no
            // body.
            loader.setSource(mediaSource)
            listener?.onFrame?.invoke(mediaSource);


        } else if (timeline.audioMedia?.nextMedia != null) {
            val config = (mediaSource.config as? AudioConfig) ?: return;
            val session = streamManager.session;

            session.fadeIn = config.fadeInEnable;
            session.fadeOut = config.fadeOutEnable;
            session.fadeInDurationUs = config.fadeInDurationUs;
            session.fadeOutDurationUs = config.fadeOutDuration;
            // Volume is stored as a percent: 80 becomes 0.8.
            session.volume = config.volume / 100f;

        }

    }

    override fun onTimelinePositionChanged(
        currentSource: MediaSource,
        positionUs: Long
    ) {

        // Progress is measured over a pair: an image with the entry after it, or another entry
        // with the one before it.
        val offset = currentSource.effectiveDurationUs()
        val value = if (currentSource.mediaItem is ImageMediaItem) {
            currentSource.nextMedia?.effectiveDurationUs()
                ?: 0L
        } else {
            currentSource.previousMedia?.effectiveDurationUs()
                ?: 0L
        }

        val duration = offset + value
        var p = positionUs
        if (currentSource.mediaItem !is ImageMediaItem) {
            // A non-image source reports its position after the previous entry's whole length, so
            // previousMedia must not be null here.
            p =
                positionUs + currentSource.previousMedia!!.effectiveDurationUs()
        }
        // Sends the absolute position, its share of the whole timeline, and pair progress; an
        // audio entry at 500000 after a 2000000 image, itself 1000000 long, gives 2500000 /
        // 3000000, about 0.83.
        listener?.onSeek?.invoke(
            position, (position.toDouble() / timeline.getDuration()).toFloat(),
            (p.toDouble() / duration).toFloat()
        )

    }

    @JvmField
    var playing = false;
    var position = 0L
    /**
     * Reads and writes go to position, so both names hold the same microsecond value.
     */
    var positionUs by this::position

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        handler = Handler(
            looper
        ) { msg ->
            if (msg.what == msgPrepare) {
                prepareSource(this)
            } else if (msg.what == msgTick) {
                runDecodeLoop(this)
            } else if (msg.what == msgSource) {
            } else if (msg.what == msgPause) {
                // Playback ended: with autoStart it resets audio, track and clock to zero and
                // starts ticking again; otherwise it just stays stopped.
                handler.removeMessages(msgTick)
                if (autoStart) {
                    if (this.timeline.audioMedia?.nextMedia != null) {
                        streamManager.stream.rewind()
                        streamManager.session.release()
                    }

                    loader.pipeline.track?.apply {
                        currentFrame = null
                        isReleased = false
                    }
                    clock.basePosition = 0L
                    clock.running = false
                    clock.startTime = 0L
                    handler.sendEmptyMessage(msgTick)
                }
            } else if (msg.what == msgSeek) {
                handler.removeMessages(msgTick)
                // Clock, position, audio and frame all move to the same microsecond target while
                // ticks are stopped.
                clock.setBasePosition(msg.obj as Long);
                position = (msg.obj as Long);

                if (!timelineReady && this.timeline.audioMedia?.nextMedia != null) {
                    streamManager.release()
                }

                if (!timelineReady && this.timeline.audioMedia?.nextMedia == null) {
                    timelineReady = true;
                } else {
                    timelineReady = true;
                }

                if (this.timeline.audioMedia?.nextMedia != null) {
                    streamManager.stream.seekWithinRange(msg.obj as Long);
                }

                // Draws the target frame once even while paused.
                loader.renderFrame(msg.obj as Long);
            } else if (msg.what == msgBuffering) {
                if (!timelineReady && this.timeline.audioMedia?.nextMedia != null) {
                    streamManager.release()
                }
                if (!timelineReady && this.timeline.audioMedia?.nextMedia == null) {
                    timelineReady = true;
                } else {
                    timelineReady = true;
                }
            } else if (msg.what == msgSeekDone) {
                if (this.timeline.audioMedia?.nextMedia != null) {
                    // Re-enables the stream released during the drag and arms the release for the
                    // next drag.
                    streamManager.released = false;
                }
                timelineReady = false;
            } else if (msg.what == msgEnd) {
                handler.removeMessages(msgTick)
            }

            true
        };
        // Queued tasks run here, in order, before anything posted to the new handler.
        synchronized(pendingTasks) {
            pendingTasks.forEach { it.run() }
            pendingTasks.clear()
        }
    }
}
