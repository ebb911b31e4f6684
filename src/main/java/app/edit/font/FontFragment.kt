/*
 * Shows the selectable fonts in a recycler list and hands each tapped font to the view model,
 * which is shared with the parent fragment. Download progress events from that view model are
 * observed for the lifetime of this view and passed to a handler built with this fragment.
 */
package app.edit.font

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import ui.adapter.EventObserver
import app.ui.font.FontAdapter
import app.binding.AbstractRecyclerBinding
import app.ui.base.BaseBindingFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextFont

class FontFragment :
    BaseBindingFragment() {

    companion object {
        private const val DEFAULT_KIND = 0
    }

    /**
     * Because the parent fragment owns this view model, the font list, the pending font and any
     * running downloads are shared with the parent and outlive this fragment's view.
     */
    private val fontViewModel by viewModels<FontViewModel>(ownerProducer = { requireParentFragment() })

    val binding: AbstractRecyclerBinding by lazyBinding()

    val toast by lazy {
        Toast.makeText(
            requireContext().applicationContext,
            R.string.successful_collection_toast_key,
            Toast.LENGTH_SHORT,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.itemAnimator = null
        val adapter = FontAdapter { fontClick(kind = DEFAULT_KIND, it) }
        // The list is submitted once, and the view model later changes download fields on these
        // same font objects.
        adapter.submitList(fontViewModel.fontList)
        binding.recyclerView.adapter = adapter

        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so
        // events never reach a dead view.
        fontViewModel.fontProgress.observe(
            viewLifecycleOwner,
            EventObserver(FontDownloadHandler(this))
        )

    }

    override fun getLayoutId(): Int = R.layout.panel_font

    private fun fontClick(kind: Int?, clickItem: TextFont) {
        return fontViewModel.selectFont(clickItem)
    }
}
