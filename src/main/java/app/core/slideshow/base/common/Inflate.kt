package app.core.slideshow.base.common

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import app.di.IndexedThunk
import app.di.PageTrackingActivity

/**
 * The activity's data-bound content view, set from [layoutId] on first access.
 */
fun <T : ViewDataBinding> PageTrackingActivity.inflate(@LayoutRes layoutId: Int): Lazy<T> =
    lazy(IndexedThunk<T>(this, layoutId))
