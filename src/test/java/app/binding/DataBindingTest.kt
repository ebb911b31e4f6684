/*
 * Robolectric tests of the data-binding behaviour that the app's real layouts depend on: finding a
 * binding from plainly inflated views, deferred rebinding, generated view ids, LiveData
 * observation starting once a lifecycle owner is set, and ViewStub proxies. Every inflation uses
 * the application context wrapped in the app theme, so themed attributes resolve.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.AlbumItem
import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The data-binding rules the screens rest on, through the app's own layouts and bindings.
 */
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Inflates with no parent, so the returned view is the layout's own root.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null, false)

    @Test
    fun plainInflatedRowIsBoundByItsRootTagAndRebindsOnTheNextLooperTurn() {
        val row = inflate(R.layout.item_album)
        // getBinding finds the binding on a root inflated through LayoutInflater rather than
        // DataBindingUtil, and findBinding reaches the same binding from a child view.
        val binding = DataBindingUtil.getBinding<AlbumItemBinding>(row)!!
        assertSame(binding, DataBindingUtil.findBinding<AlbumItemBinding>(binding.nameView))

        binding.setAlbumItem(AlbumItem(1, "", "Camera", 12))
        // Setting a variable only schedules a rebind, so the text is still empty until the main
        // looper runs.
        assertEquals("", binding.nameView.text.toString())
        ShadowLooper.idleMainLooper()
        assertEquals("Camera", binding.nameView.text.toString())
        // The Int count reaches the view as the text "12".
        assertEquals("12", binding.countView.text.toString())
    }

    @Test
    fun viewsFoundByPinnedIdsKeepTheNumbersTheCodeUses() {
        val binding = DataBindingUtil.inflate<ToolbarButtonsBinding>(
            LayoutInflater.from(context), R.layout.activity_setting, null, false
        )
        // firstButton's id is compared with a literal number, so that id must not change; the
        // other two are only compared with R constants.
        assertEquals(2131361919, binding.firstButton.id)
        assertEquals(R.id.icon_view, binding.iconView.id)
        assertEquals(R.id.fifth_button, binding.fifthButton.id)
    }

    @Test
    fun liveDataRegisteredBeforeTheOwnerIsSetDrivesTheView() {
        // bind attaches a binding to an already inflated view rather than inflating a new one.
        val binding = DataBindingUtil.bind<AbstractTemplatePreviewBinding>(inflate(R.layout.activity_template_preview))!!
        val viewModel = TemplatePreviewViewModel(
            RuntimeEnvironment.getApplication(), Moshi.Builder().build(), SavedStateHandle()
        )
        binding.setPreviewViewModel(viewModel)
        // executePendingBindings applies the variable at once, without a looper turn.
        binding.executePendingBindings()
        // No owner yet: nothing is observed, the unset value counts as false.
        assertEquals(View.VISIBLE, binding.previewImage.visibility)

        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        // Setting an owner in RESUMED state makes the binding observe previewVisible; once the
        // looper runs, its current value hides the image.
        binding.lifecycleOwner = owner
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, binding.previewImage.visibility)
        // A later value reaches the view through the live observer after the next looper turn.
        viewModel.previewVisible.value = false
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, binding.previewImage.visibility)
    }

    @Test
    fun emptyStateStubInflatesOnce() {
        // The stub's proxy exists from binding time, before anything is inflated.
        val binding = DataBindingUtil.bind<SwipeListBinding>(inflate(R.layout.fragment_my_draft))!!
        assertFalse(binding.emptyStub.isInflated)
        // The stub is reachable through the proxy only before inflation; inflating it returns the
        // new view.
        val empty = binding.emptyStub.viewStub!!.inflate()
        assertTrue(binding.emptyStub.isInflated)
        assertSame(empty, binding.emptyStub.root)
        // After inflation the proxy reports the inflated root and drops its stub reference.
        assertNull(binding.emptyStub.viewStub)
        // The inflated view takes the stub's place inside the layout root.
        assertSame(binding.root, empty.parent as ViewGroup)
    }
}
