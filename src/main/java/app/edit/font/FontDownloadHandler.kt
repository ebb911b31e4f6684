/*
 * Applies font download reports to the font list, where each pair holds a status value and a font
 * name. Status 1 marks the font as downloaded. Status -1 marks it as needing a download, clears it
 * if it was selected, and shows a failure toast. The matching row is then redrawn.
 */
package app.edit.font

import com.rallevex.slideshow.R
import app.ui.font.FontAdapter

internal class FontDownloadHandler(private val fragment: FontFragment) :
    (Pair<Float, String>) -> Unit {
    override fun invoke(
        pair: Pair<Float, String>,
    ) {
        val adapter = fragment.binding.recyclerView.adapter as FontAdapter

        val index = adapter.currentList.indexOfFirst { it.fontName == pair.second }
        if (index != -1) {
            if (pair.first == 1f) {
                adapter.currentList[index].apply {
                    downloadProgress = 0.toFloat()
                    needDownload = false
                }
            } else if (pair.first == -1f) {
                adapter.currentList[index].apply {
                    downloadProgress = 0.toFloat()
                    needDownload = true
                }
                if ((adapter).selectedPosition == index) {
                    adapter.currentList[index].apply {
                        selected = false
                    }
                    (adapter).selectedPosition = -1
                }
            }
            // Any status other than 1 or -1 changes no fields but still redraws the row.
            adapter.notifyItemChanged(index)
        }
        // The failure toast appears on -1 even when no row has that font name.
        if (pair.first == -1f) {
            fragment.toast.setText(R.string.download_failure)
            fragment.toast.show()
        }
    }
}
