/*
 * Fetches a bitmap by path from the view model's image pool, passing the original flag through
 * unchanged.
 */
package app.slideshow.ui.my.draft

import android.graphics.Bitmap
import com.rallevex.slideshow.ui.fragment.my.MyViewModel

internal class GetImageReference(private val viewModel:MyViewModel) : (String, Boolean) -> Bitmap? {
    override fun invoke(path: String, original: Boolean): Bitmap? {
        return viewModel.imagePool.getBitmap(path,original)
    }
}
