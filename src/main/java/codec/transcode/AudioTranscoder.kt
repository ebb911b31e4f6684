/*
 * Decodes an extracted audio track to PCM, can scale its volume, and passes it to an encoder
 * configured with an AAC AudioConfig. Decoded buffers are copied into chunks, with times rebuilt
 * from frameCount. onInputBuffer pairs those chunks with input indices of the codec it is given,
 * and keeps spare indices in freeInputIndices. The encoder is created only when the decoder
 * reports its output format. End of stream is queued once the decoded duration reaches
 * outputDurationMs and chunks are empty.
 */
package codec.transcode

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import app.cache.EncodedFrame
import app.cache.config.AudioConfig
import media.decoder.AudioDecoder
import media.encoder.AudioEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

/**转码音频文件*/
class AudioTranscoder(
    input: AudioExtractorInput,
    output: CodecOutput,
    cancelCallback: (ex: Throwable) -> Unit
) : Transcoder(AudioDecoder(), AudioEncoder(), input, output, cancelCallback) {
    /**
     * Set in onOutputFormat from the decoder's format. onOutputBuffer and the end-of-stream time
     * both read it, so a format change must come first.
     */
    lateinit var config: AudioConfig
    var endOfInput = false
    /**
     * Count of per-channel samples decoded so far, taking 2 bytes per sample: a 4096-byte stereo
     * buffer adds 4096 / (2 * 2) = 1024.
     */
    var frameCount = 0
    val chunks = LinkedList<EncodedFrame>()
    /**
     * Indices that arrived while no chunk was ready. They are filled later, possibly during a call
     * whose own index is negative.
     */
    val freeInputIndices = LinkedList<Int>()


    /**
     * Returns true only after the end-of-stream buffer is queued. A negative inputIndex means no
     * new buffer, so only saved indices can be used.
     */
    override fun onInputBuffer(codec: MediaCodec, inputIndex: Int): Boolean {
        if (inputIndex < 0 && freeInputIndices.isEmpty()) {
            return false
        }


        // Reached only when both endOfInput is set and chunks is empty; without a new index the
        // end of stream goes into a saved one.
        if (endOfInput && chunks.isEmpty()) {
            codec.queueInputBuffer(
                if (inputIndex >= 0) inputIndex else freeInputIndices.pop(),
                0,
                0,
                config.samplesToMs(frameCount) * 1000,
                MediaCodec.BUFFER_FLAG_END_OF_STREAM
            )
            freeInputIndices.clear()

            return true
        }

        // Saved indices are filled before the new one, and each takes the oldest chunk.
        while (freeInputIndices.isNotEmpty() && chunks.isNotEmpty()) {
            val inputIndex = freeInputIndices.pop()

            val outputIndex = chunks.pop()
            writeInput(codec, inputIndex, outputIndex)
        }


        //普通获取
        if (chunks.isNotEmpty() && inputIndex >= 0) {
            writeInput(codec, inputIndex, chunks.pop())
            return false
        }


        //没数据可以写
        if (inputIndex >= 0) {
            freeInputIndices.addLast(inputIndex)
        }

        return false
    }

    /**
     * Copies one decoded frame into the input buffer and queues it with the frame's own time and
     * flags. It throws when the frame is larger than the buffer.
     */
    fun writeInput(codec: MediaCodec, index: Int, frame: EncodedFrame) {
        val buffer = codec.getInputBuffer(index)!!

        val audioInput = input as AudioExtractorInput

        //注意需要控制输入大小


        var array = frame.data
        //音量控制
        if (audioInput.config.volume != 100) {
            // Scales 16-bit native-order samples in place, because wrap shares frame.data. At
            // volume 50 a sample of 1000 becomes 500. At volume 200 a sample of 20000 becomes
            // 40000 and is clamped to 32767.
            val shortArray = ShortArray(array.size / 2)
            val outByteBuffer =
                ByteBuffer.wrap(array).order(ByteOrder.nativeOrder())
            outByteBuffer.asShortBuffer().get(shortArray)
            val volume: Float = audioInput.config.volume / 100f
            outByteBuffer.position(0)
            for (i in shortArray.indices) {
                shortArray[i] = Math.max(
                    Short.MIN_VALUE.toInt(),
                    Math.min(Short.MAX_VALUE.toInt(), (shortArray[i] * volume).toInt())
                ).toShort()
                outByteBuffer.putShort(shortArray[i])
            }
            outByteBuffer.flip()
            array = outByteBuffer.array()
        }


        if (array.size > buffer.capacity()) {
            throw IllegalStateException("bufferOverFlow data size ${array.size} buffer capaticy ${buffer.capacity()}  input format ${audioInput.format} output format ${encoder.codec.outputFormat}")
        }
        buffer.put(array)
        val f = frame.info
        codec.queueInputBuffer(index, 0, frame.data.size, f.presentationTimeUs, f.flags)
    }

    /**
     * Missing keys fall back to 44100 Hz, 2 channels, 96 kbps, 16-bit PCM and 4608 bytes. The
     * encoder's maximum input size comes from the extractor's track format, not the decoder's. The
     * encoder is started here because prepareEncoder does nothing.
     */
    override fun onOutputFormat(format: MediaFormat) {
        //audio-input to audio-output 直连的时候 ,有些属性无法读取，读取不到 ，使用默认属性

        val sampleRate = runCatching {
            format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        }.getOrNull() ?: 44100


        val channels = runCatching {
            format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        }.getOrNull() ?: 2


        val bitRate = runCatching {
            format.getInteger(MediaFormat.KEY_BIT_RATE)
        }.getOrNull() ?: 96 * 1000

        val pcmEncoding = runCatching {
            format.getInteger(MediaFormat.KEY_PCM_ENCODING)
        }.getOrNull() ?: AudioFormat.ENCODING_PCM_16BIT
        val maxInputSize = runCatching {
            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        }.getOrNull() ?: 4608

        config = AudioConfig(sampleRate, channels, bitRate, pcmEncoding, maxInputSize)
        //额外处理
        //解码输出的最大输入大小会被读取，但结果不使用
        runCatching {
            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        }.getOrNull()
        encoder.configure(
            AudioConfig(
                runCatching { format.getInteger(MediaFormat.KEY_SAMPLE_RATE) }.getOrNull() ?: 44100,
                runCatching { format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) }.getOrNull() ?: 2,
                runCatching { format.getInteger(MediaFormat.KEY_BIT_RATE) }.getOrNull() ?: 96 * 1000,
                runCatching { format.getInteger(MediaFormat.KEY_PCM_ENCODING) }.getOrNull() ?: AudioFormat.ENCODING_PCM_16BIT,
                runCatching {
                    (input as AudioExtractorInput).format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                }.getOrNull() ?: 4608,
                mine = MediaFormat.MIMETYPE_AUDIO_AAC
            )
        )

        encoder.codec.start()
    }

    override fun onOutputBuffer(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        val buffer = codec.getOutputBuffer(index)!!

        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        frameCount += (info.size / (config.channels * 2))

        check(input is AudioExtractorInput)
        //拷贝数据
        val data = ByteArray(info.size)

        buffer.get(data)

        // A new BufferInfo is used because the decoder reuses its own for every dequeue.
        val bufferInfo = MediaCodec.BufferInfo()

        //设置PresentTimeUs
        bufferInfo.set(
            info.offset,
            info.size,
            (config.samplesToMs(frameCount) * 1000).let { if (it == -1L) info.presentationTimeUs else it },
            info.flags
        )

        //写入数据
        chunks.add(EncodedFrame(data, bufferInfo))


        //提取完成
        val input = this.input as AudioExtractorInput
        // Setting endOfStream makes feedInput stop queuing. Through endOfInput, it also lets
        // onInputBuffer queue end of stream once chunks are empty.
        if ((config.samplesToMs(frameCount)) >= input.config.outputDurationMs) {
            input.endOfStream = true
        }

        endOfInput = input.endOfStream

        // 释放
        codec.releaseOutputBuffer(index, false)
    }

    /**
     * Must run before any feeding, because getOutputFormat selects the track, seeks to startMs and
     * sets the format that writeInput reads. The decoder has no surface, so its output arrives in
     * buffers.
     */
    override fun prepareDecoder() {
        if (input !is AudioExtractorInput) {
            throw IllegalArgumentException("参数类型不对")
        }
        //选择解码器
        val audioInput = this.input as AudioExtractorInput
        val format = (audioInput.getOutputFormat())
        val mime = format.getString(MediaFormat.KEY_MIME)
        decoder.codec = MediaCodec.createDecoderByType(mime!!)
        decoder.codec.configure(format, null, null, 0)
        decoder.codec.start()
    }

    override fun prepareEncoder() {
        //Configure in onOutputFormat
    }
}
