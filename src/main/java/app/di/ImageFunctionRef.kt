/*
 * Exposes the view model's getImage as a function value, passing both arguments unchanged.
 */
package app.di

import android.graphics.Bitmap

class ImageFunctionRef(private val viewModel: BaseEditViewModel) : (String, Boolean) -> Bitmap? {
    override fun invoke(p1: String, p2: Boolean): Bitmap? {
        return viewModel.getImage(p1, p2)
    }
}
