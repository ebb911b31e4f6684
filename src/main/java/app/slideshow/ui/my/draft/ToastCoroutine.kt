/*
 * Shows a short saved toast using the view model's context, reached through SaveVideoHandler.
 */
package app.slideshow.ui.my.draft

import android.widget.Toast
import com.rallevex.slideshow.R

class ToastCoroutine(private val owner: SaveVideoHandler) {
    operator fun invoke() {
        Toast.makeText(
            owner.owner.viewModel.context, R.string.saved, Toast.LENGTH_SHORT
        ).show()
    }
}
