package d.a.a.edit

import android.graphics.Bitmap
import com.rallevex.slideshow.edit.EditViewModel

/**
 * Falls back to the view model's blank bitmap when it has no thumbnail for the path.
 */
class TimelineThumbnailLoader(val model: EditViewModel): Function1<String, Bitmap> {
    override fun invoke(p1: String): Bitmap {
       return model.loadTimelineThumbnail(p1)
    }

}
