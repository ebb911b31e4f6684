/*
 * On a click, sends the adapter's genre at the stored position to the adapter's callback.
 */
package app.ui.genre

import android.view.View

internal class GenreClickListener(
    private val adapter: GenreAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.callback(adapter.items[position])
    }
}
