/*
 * Base fragment that inflates getLayoutId() and tries to attach a data binding to it, falling back
 * to a plain view when binding fails. Subclasses read the binding through lazyBinding. When
 * getPageName is not empty, onResume and onPause report page start and end to PageTracker.
 */
package app.ui.base

import app.ads.PageTracker
import ads.ui.AdsFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 通用的带 DataBinding 的基础 Fragment
 */
abstract class BaseBindingFragment : AdsFragment() {

    private var binding: ViewDataBinding? = null

    /**
     * 布局 id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 页面名称（用于统计），默认为空则不统计。
     */
    open fun getPageName(): String = ""

    /**
     * The field is read once, on first access, so this must happen after onCreateView; later
     * changes to the field, such as clearing it in onDestroyView, do not reach an already resolved
     * Lazy.
     */
    fun <T : ViewDataBinding> lazyBinding(): Lazy<T> = lazy {
        @Suppress("UNCHECKED_CAST")
        binding as T
    }

    /**
     * View销毁时调用，可在此方法解除相关引用。
     */
    open fun onBindingDestroyed() {
        // no-op
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null result from bind makes the !! throw, and the catch turns that or any other
        // failure into null, so the elvis inflates the layout again without binding.
        return try {
            binding =
                DataBindingUtil.bind(inflater.inflate(getLayoutId(), container, false))
            binding!!.root
        } catch (e: Throwable) {
            null
        } ?: inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subclasses release their references here while the binding field is still set.
        onBindingDestroyed()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        if (getPageName().isNotEmpty()) {
            PageTracker.endPage(getPageName())
        }
    }

    override fun onResume() {
        super.onResume()
        if (getPageName().isNotEmpty()) {
            PageTracker.startPage(getPageName())
        }
    }
}
