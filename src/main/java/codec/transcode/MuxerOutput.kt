package codec.transcode

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import app.cache.EncodedFrame
import java.nio.ByteBuffer
import java.util.LinkedList

/**
 * Writes encoded samples into one MP4 file; the muxer starts only once trackCount distinct MIME
 * types have been added.
 */
class MuxerOutput (
    private val outputUrl: String,
    private val trackCount: Int,
    callback: MuxerCallbacks.() -> Unit
):CodecOutput {

    class MuxerCallbacks {
        var progressCallback:((pos:Long)->Unit)? = null
        var finishedCallback:(()->Unit)? = null
    }

    private val muxer : MediaMuxer
    private val trackMap = mutableMapOf<String, Int>()
    private val positionMap = mutableMapOf<Int, Long>()
    /**
     * The caller fills in the callbacks during construction; they are cleared after the muxer
     * finishes or is stopped, so no callback fires after that.
     */
    private var callbacks:MuxerCallbacks? = MuxerCallbacks().also{
        callback(it)
    }
    /**
     * Samples that arrive before start(), kept per track in arrival order and written ahead of
     * that track's next sample, or all at once when the muxer starts.
     */
    private val pendingSamples = mutableMapOf<Int, LinkedList<EncodedFrame>>()
    @Volatile
    var started = false
    @Volatile
    private var released = false

    init {
        muxer = MediaMuxer(outputUrl, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    // The audio and the video transcoder call in from their own threads, one at a time.
    @Synchronized
    override fun onFormatChanged(format: MediaFormat) {
        if(released) return
        val trackNo = muxer.addTrack(format)
        // Tracks are keyed by MIME type, so two tracks with the same MIME overwrite each other and
        // the muxer never starts.
        trackMap[format.getString(MediaFormat.KEY_MIME)!!] = trackNo
        // A muxer that was already released must not be started again.
        if(trackMap.size == trackCount && !released){
            muxer.start()
            started = true
            // Samples kept while waiting for the other tracks go out now, so a track that already
            // ended before the start still ends.
            pendingSamples.keys.toList().forEach { writePending(it) }
        }
    }

    @Synchronized
    override fun onBuffer(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ): Boolean {
        // A codec whose MIME type was never added, or was removed at end of stream, has no track
        // and is rejected.
        val trackNo = trackMap[codec.outputFormat.getString(MediaFormat.KEY_MIME)]?:-1
        if(trackNo == -1){
            throw IllegalArgumentException("状态不对")
        } else {
            if(!started){
                // The muxer is not started until every track is added, so keep a copy of the sample
                val outputBuffer = codec.getOutputBuffer(index)!!
                // The codec buffer is only valid until it is released, so the range
                // offset..offset+size is copied into a new array.
                outputBuffer.position(info.offset)
                outputBuffer.limit(info.offset + info.size)
                pendingSamples.getOrPut(trackNo){
                    LinkedList<EncodedFrame>()
                }.also {
                    val data = ByteArray(info.size)
                    outputBuffer.get(data)
                    val frameInfo = BufferInfo()
                    // The offset is kept as given, but the copied array starts at zero, so it only
                    // matches the data when the offset is zero.
                    frameInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags)
                    it.addLast(EncodedFrame(data, frameInfo))
                }
            }else{
                // Write the samples kept before the muxer started
                pendingSamples[trackNo]?.let{
                    // onFormatChanged wrote every track's pending samples when the muxer
                    // started, so none are left here.
                    while(it.isNotEmpty()){
                        val frame = it.pop()
                        val readPending = ByteBuffer.wrap(frame.data)
                        runCatching {
                            muxer.writeSampleData(trackNo, readPending, frame.info)
                        }.onFailure {
                            throw IllegalStateException("write sampledata info ${frame.info}")
                        }
                    }
                }
                // Progress is the largest timestamp seen across tracks, e.g. audio at 2000000 and
                // video at 1500000 reports 2000000.
                positionMap[trackNo] = info.presentationTimeUs
                val outputBuffer = codec.getOutputBuffer(index)!!
                muxer.writeSampleData(trackNo, outputBuffer, info)
                if(info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0){
                    // Each track removes itself on end of stream; the muxer stops once the last
                    // one has.
                    trackMap.remove(codec.outputFormat.getString(MediaFormat.KEY_MIME))
                    if(trackMap.isEmpty()){
                        muxer.stop()
                        muxer.release()
                        started = false
                        callbacks?.finishedCallback?.invoke()
                        callbacks = null
                    }
                }
            }

            // The output buffer is returned to the codec on every path except the unknown-track
            // exception.
            codec.releaseOutputBuffer(index, false)
            if(info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0){
                callbacks?.progressCallback?.invoke(positionMap.values.maxOrNull() ?: 0)
            }
        }
        // True tells the caller this buffer ended the stream.
        return (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
    }

    /**
     * Writes the samples of trackNo kept before the muxer started, in arrival order, as if each
     * came now: it moves the progress, and an end of stream among them ends the track.
     */
    private fun writePending(trackNo: Int) {
        pendingSamples[trackNo]?.let{
            while(it.isNotEmpty()){
                val frame = it.pop()
                muxer.writeSampleData(trackNo, ByteBuffer.wrap(frame.data), frame.info)
                if(frame.info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0){
                    positionMap[trackNo] = frame.info.presentationTimeUs
                    callbacks?.progressCallback?.invoke(positionMap.values.maxOrNull() ?: 0)
                    continue
                }
                trackMap.values.remove(trackNo)
                if(trackMap.isEmpty()){
                    muxer.stop()
                    muxer.release()
                    started = false
                    callbacks?.finishedCallback?.invoke()
                    callbacks = null
                }
            }
        }
    }

    /**
     * Before the muxer starts this only releases it; after the last track has ended it does
     * nothing more, since started is false then.
     */
    @Synchronized
    fun stop(){
        if(!started){
            if(!released){
                muxer.release()
                callbacks = null
                released = true
            }
            return
        }
        muxer.stop()
        muxer.release()
        started = false
        callbacks = null
        released = true
    }


}
