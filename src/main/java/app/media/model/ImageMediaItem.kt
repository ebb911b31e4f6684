/*
 * Uploads an image item's bitmap, optional decoration and text overlays as GL textures into a
 * CommonDecodeOutputBuffer. Bitmaps come from the caller's imagePool and overlays from textPool.
 * Each part loads only while its buffer slot is empty, so a buffer that is already filled is left
 * as it is.
 */
package app.media.model

import android.graphics.Bitmap
import android.text.TextUtils
import app.render.util.GlUtil

open class ImageMediaItem(
    val textCount: Int,
    url: String,
    durationUs: Long,
    var decorateUrl: String = ""
) : MediaItem2(url, durationUs) {
    open fun fillBuffer(
        buffer: OutputBuffer,
        imagePool: (String, Boolean) -> Bitmap?,
        textPool: ((Int, Int) -> Pair<TextOverlay?, Int>)?
    ) {
        if (buffer is CommonDecodeOutputBuffer && buffer.imageTextureId == -1) {
            // A loadCount of 3 allows four tries. Each recycled bitmap lowers it, and after four
            // recycled results it reaches -1 and the exception below is thrown.
            var isAgainLoad = true
            var loadCount = 3
            // Load again while the pooled bitmap has already been recycled
            while (isAgainLoad && loadCount >= 0) {
                // A null bitmap from the pool throws at once instead of being retried.
                val input = imagePool(url, false)!!
                if (input.isRecycled) {
                    loadCount -= 1
                    continue
                } else {
                    isAgainLoad = false
                }
                outputBufferTexture(buffer, input)
            }
            if (loadCount < 0) {
                throw IllegalArgumentException("\u8bfb\u53d6bitmap\u5931\u8d25");
            }
        }
        if (buffer is CommonDecodeOutputBuffer && !TextUtils.isEmpty(decorateUrl)) {
            // A missing decoration bitmap leaves the id at -1, so the next call asks the pool
            // again.
            if (buffer.decorateTextureID == -1) {
                val input = imagePool(decorateUrl, true)
                buffer.decorateTextureID = if (null != input) {
                    GlUtil.loadTexture(input)
                } else {
                    -1
                }
            }
        }
        if (buffer is CommonDecodeOutputBuffer && buffer.texts.isEmpty() && textPool != null) {
            var result = emptyList<TextItem>()
            // Index -1 only asks the pool for the overlay count, which comes back in second. The
            // local count then shadows the property, which is why this.textCount is used below.
            var size = textPool.invoke(textCount, -1)
            val textCount = size.second
            if (textCount > 0) {
                val list = MutableList<TextItem>(textCount) { i ->
                    TextItem()
                }
                result = list
                for (i in 0 until textCount) {
                    val textOverlay = textPool.invoke(this.textCount, i).first!!
                    val textTextureId = GlUtil.loadTexture(textOverlay.textBitmap)
                    val textFormat = with(textOverlay) {
                        TextFormat(
                            textBitmap.width,
                            textBitmap.height,
                            dx,
                            dy,
                            rotation,
                            scale,
                        )
                    }
                    list[i] = TextItem(textTextureId, textFormat)
                }
            }
            // With zero overlays, texts stays empty, so the pool is queried again on the next
            // call.
            buffer.texts = result.toList()
        }
    }

    private fun outputBufferTexture(buffer: CommonDecodeOutputBuffer, input: Bitmap) {
        buffer.imageTextureId = GlUtil.loadTexture(input)
        buffer.format = MediaFormat().apply {
            width = input.getWidth()
            height = input.getHeight()
        }
    }

    override fun release() {

    }
}
