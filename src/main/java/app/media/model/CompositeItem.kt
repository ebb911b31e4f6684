/*
 * A transition item that holds a from image, a to image and a duration. Filling a transition
 * buffer fills each side into its own half, using the same pools for both.
 */
package app.media.model

import android.graphics.Bitmap
import app.media.model.ImageMediaItem as ImageMedia

class CompositeItem(
    var fromItem: ImageMedia?,
    var toItem: ImageMedia?,
    var duration: Long,
    decorateUrl: String,
) : ImageMedia(-1,"",0, decorateUrl){
    override fun release() {

    }

    override fun fillBuffer(
        buffer: OutputBuffer,
        imagePool: (String, Boolean) -> Bitmap?,
        targetPool: ((Int, Int) -> Pair<TextOverlay?, Int>)?
    ) {
        (buffer as? TransitionDecodeOutputBuffer)?.let {out->
            if (fromItem!=null && toItem!=null){

                // Both sides are filled only when both items are present. If either item is null,
                // or the buffer is not a TransitionDecodeOutputBuffer, the buffer is left
                // untouched.
                fromItem!!.fillBuffer(out.fromBuffer,imagePool,targetPool)
                toItem!!.fillBuffer(out.toBuffer,imagePool,targetPool)
            }
        }
    }
}
