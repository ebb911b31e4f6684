/*
 * Buffer for one transition frame, holding a separate CommonDecodeOutputBuffer for each side and a
 * progress value.
 */
package app.media.model

/**
 * 图片输出缓冲区
 */
data class TransitionDecodeOutputBuffer(
    val fromBuffer: CommonDecodeOutputBuffer = CommonDecodeOutputBuffer(),
    val toBuffer: CommonDecodeOutputBuffer = CommonDecodeOutputBuffer(),
    var progress: Float = 0f,
) : OutputBuffer {
    override fun reset() {
        // Reset clears both sides and sets progress back to 0, so the buffer can be reused.
        fromBuffer.reset()
        toBuffer.reset()
        progress = 0f
    }
}
