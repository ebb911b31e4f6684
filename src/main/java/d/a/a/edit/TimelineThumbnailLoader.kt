package d.a.a.edit

import android.graphics.Bitmap
import com.rallevex.slideshow.edit.EditViewModel

/**
 * Returns null when the view model has no thumbnail for the path.
 */
class TimelineThumbnailLoader(val model: EditViewModel): Function1<String, Bitmap?> {
    override fun invoke(p1: String): Bitmap? {
       return model.loadTimelineThumbnail(p1)
    }

}
