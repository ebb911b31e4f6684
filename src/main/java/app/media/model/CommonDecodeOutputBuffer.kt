/*
 * Holds one decoded image frame as GL texture ids for the image, the decoration and the text
 * overlays, plus an optional buffer, info, format and a progress fraction.
 * ImageMediaItem.fillBuffer fills each slot only while it is empty. reset deletes the textures
 * that were created and empties the slots so they can be filled again, which needs a current GL
 * context.
 */
package app.media.model

import android.opengl.GLES30
import java.nio.ByteBuffer

data class CommonDecodeOutputBuffer(
    var imageTextureId: Int = -1,
    var decorateTextureID: Int = -1,
    var texts: List<TextItem> = emptyList(),
    var buffer: ByteBuffer? = null,
    var info: BufferInfo? = null,
    var format: MediaFormat? = null,
    var progress: Float = 0f
) : OutputBuffer {
    /**
     * Both width and height read 0 until format is set when the image texture is loaded.
     */
    val width: Int
        get() = format?.width ?: 0
    val height: Int
        get() = format?.height ?: 0
    val decorateTextureId: Int
        get() = decorateTextureID

    fun updateProgress(
        currentMediaSource: MediaSource,
        presentationTimeUs: Long,
        isCompositeTransition: Boolean,
        isInMedia: Boolean
    ) {
        val duration =
            (currentMediaSource.mediaItem as ImageMediaItem).durationUs * 1000
        // Progress is the time over durationUs times 1000. With durationUs 3000 and time
        // 1,500,000, the plain case gives 0.5. The left-media case adds one full duration first,
        // so time 0 gives 1.0.
        progress = (if (!isCompositeTransition) {
            //非转场
            val leftOffset = if (currentMediaSource.previousMedia?.mediaItem is CompositeItem) {
                currentMediaSource.previousMedia!!.effectiveDurationUs() / 2
            } else {
                0L
            }
            (presentationTimeUs + leftOffset).toDouble() / duration
        } else if (isInMedia) {
            //转场左边媒体阶段
            val durationUs =
                (currentMediaSource.mediaItem as ImageMediaItem).durationUs * 1000
            (durationUs+presentationTimeUs).toDouble() / duration
        } else {
            //转场右边媒体阶段
            (presentationTimeUs).toDouble() / duration
        }).toFloat()

    }

    override fun reset() {
        format = null
        info = null
        buffer?.clear()
        buffer = null
        // Ids of 0 or below count as never created, so only positive ids are deleted.
        if (imageTextureId > 0 && decorateTextureID > 0) {
            GLES30.glDeleteTextures(
                2,
                intArrayOf(imageTextureId, decorateTextureID),
                0
            )
        } else if (imageTextureId > 0) {
            GLES30.glDeleteTextures(
                1,
                intArrayOf(imageTextureId),
                0
            )
        } else if (decorateTextureID > 0) {
            GLES30.glDeleteTextures(
                1,
                intArrayOf(decorateTextureID),
                0
            )
        }
        texts.forEach {
            if (it.textTextureId != -1) {
                GLES30.glDeleteTextures(
                    1,
                    intArrayOf(it.textTextureId),
                    0
                )
            }
        }
        // Resetting to -1 and an empty list makes fillBuffer reload every slot on the next call.
        imageTextureId = -1
        decorateTextureID = -1
        texts = emptyList()
    }
}
