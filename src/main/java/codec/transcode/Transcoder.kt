/*
 * Runs a decoder and an encoder on its own handler thread and drains both until the output reports
 * end of stream. configure wires the decoder callbacks to the input and the subclass hooks, and
 * the encoder callbacks to the subclass input hook and the output. It then schedules a start task
 * that prepares both codecs and begins the drain loop. A start task made before the looper exists
 * waits in pendingTasks. On finish or any failure the codecs and the input are released, with
 * failures first passed to errorCallback.
 */
package codec.transcode

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import media.decoder.Decoder
import media.encoder.Encoder
import java.io.IOException

/**
 * The thread is started from init, so onLooperPrepared can run before a subclass has finished
 * constructing.
 */
@Suppress("LeakingThis")
abstract class Transcoder(
    val decoder: Decoder,
    val encoder: Encoder,
    val input:CodecInput,
    val output:CodecOutput,
    var errorCallback:((error:Throwable)->Unit)?
):HandlerThread("transhcoder") {
    private val pendingTasks = ArrayList<()->Unit>()
    lateinit var handler:Handler
    /**
     * Set by the encoder output callback to whatever output.onBuffer returns; process checks it
     * after each drain pass.
     */
    var outputDone = false

    init {
        start()
    }

    // Drains both codecs on the handler thread until the output reports the end of the stream
    private fun process(){
        runCatching {
            decoder.drain()
            encoder.drain()
            if(outputDone){
                releaseCodecs()
            }else{
                // Reposting instead of looping lets other tasks posted to the handler run between
                // passes.
                handler.post { process() }
            }
        }.onFailure {
            errorCallback?.invoke(it)
            releaseCodecs()
        }
    }

    private fun releaseCodecs(){
        // A codec that was never created (a surface transcoder has no decoder) is skipped.
        if (decoder.configured)
        decoder.codec?.also{
            it.stop()
            it.release()
        }
        decoder.callbacks = null
        if (encoder.configured)
        encoder.codec?.also{
            it.stop()
            it.release()
        }
        encoder.callbacks = null
        input.release()
        errorCallback = null
    }

    fun configure(){
        decoder.callbacks = Decoder.Callbacks().also{
            it.inputCallback = { codec, index ->
                input.feedInput(codec, index)
            }
            it.formatCallback = { format ->
                onOutputFormat(format)
            }
            it.outputCallback = { codec, index, info ->
                onOutputBuffer(codec, index, info)
                (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
            }
        }

        encoder.callbacks = Encoder.Callbacks().also{
            it.inputCallback = { codec, index ->
                onInputBuffer(codec, index)
            }
            it.formatCallback = { format ->
                output.onFormatChanged(format)
            }
            it.outputCallback = {codec, index, info ->
                outputDone =
                    output.onBuffer(codec, index, info)
                outputDone
            }
        }

        val startTask: () -> Unit = {
            runCatching {
                // Both codecs are prepared before the first drain pass.
                prepareDecoder()
                prepareEncoder()
                process()
            }.onFailure {
                errorCallback?.invoke(it)
                releaseCodecs()
            }
        }
        // Run at once if the looper is ready, else when it gets prepared
        synchronized(pendingTasks) {
            if(::handler.isInitialized){
                handler.post(startTask)
            }else{
                pendingTasks.add(startTask)
            }
        }
    }

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        // handler is set under the same lock that configure takes, so a start task is either
        // posted or queued here, never lost.
        val tasks = synchronized(pendingTasks) {
            handler = Handler(looper)
            ArrayList(pendingTasks).also { pendingTasks.clear() }
        }
        // Queued tasks run after the lock is dropped, on the looper thread.
        tasks.forEach {
            it()
        }
    }


    abstract fun onInputBuffer(codec: MediaCodec, index:Int):Boolean
    abstract fun onOutputFormat(format: MediaFormat)
    abstract fun onOutputBuffer(codec: MediaCodec, index:Int, info:BufferInfo)
    @Throws(IOException::class)
    abstract fun prepareDecoder()
    abstract fun prepareEncoder()
}
