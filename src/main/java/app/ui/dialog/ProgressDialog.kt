/*
 * A bottom sheet that shows an operation's progress and cannot be dismissed. The caller builds it
 * with newInstance, passing the text resources and a cancel action. It then feeds progress through
 * updateProgress and ends with updateStateToFinish, which shows the result and closes the sheet
 * after half a second. The title text doubles as the running flag: while the title is set, the
 * cancel button runs cancelCallback, and once the title is blanked, the button closes the sheet.
 * Page tracking starts when the view is created and ends when it is destroyed.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.ads.PageTracker
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.rallevex.slideshow.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressDialog : BaseBottomSheetDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_bottom_indeterminate

    var titleRes = R.string.import_cc
    var tipRes = R.string.import_cc_tip
    var failureTextRes = R.string.import_cc_done_text_failure_tips
    var successTextRes = R.string.import_cc_done_text_success
    var cancelCallback: (() -> Unit)? = null

    companion object {
        const val STYLE_DEFAULT = 0
        fun newInstance(
            titleRes: Int,
            tipRes: Int,
            failureTextRes: Int,
            successTextRes: Int,
            cancelCallback: () -> Unit
        ): ProgressDialog {
            return ProgressDialog().also {
                it.tipRes = tipRes
                it.titleRes = titleRes
                it.failureTextRes = failureTextRes
                it.successTextRes = successTextRes
                it.cancelCallback = cancelCallback
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_r_2)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setCanceledOnTouchOutside(false)
            // Back presses and outside taps are ignored; only the cancel button or
            // updateStateToFinish closes the sheet.
            it.setCancelable(false)
        }
    }

    /**
     * Takes a fraction and scales it to the indicator's 0 to 100 range by truncation, so 0.375
     * becomes 37. Nothing happens when no view exists.
     */
    fun updateProgress(progress: Float) {
        view?.apply {
            findViewById<LinearProgressIndicator>(R.id.indicator)?.apply {
                apply {
                    setProgress((progress * 100).toInt())
                }
            }
        }
    }

    fun updateStateToFinish(success: Boolean) {
        view?.apply {
            // Blanking the title switches CancelClickListener from cancelling to dismissing.
            findViewById<AppCompatTextView>(R.id.tv_title).setText("")
            findViewById<AppCompatTextView>(R.id.tv_tip).setText("")
            findViewById<AppCompatTextView>(R.id.done_text).setText(
                when (success) {
                    true -> successTextRes
                    false -> failureTextRes
                }
            )
            when (success) {
                true -> {
                    this.apply {
                        findViewById<LinearProgressIndicator>(R.id.indicator)?.apply {
                            apply {
                                setProgress(100)
                            }
                        }
                    }
                }
                false -> {

                }
            }
        }
        try {
            Log.e("leak", "update state finish")
            // This runs in the fragment's lifecycle scope, so the pending dismiss is dropped if
            // the fragment is destroyed first; dismissAllowingStateLoss does not fail after the
            // state is saved.
            lifecycleScope.launch {
                delay(500L)
                isCancelable = true
                dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e("leak", "finish failed", e)
        }
    }

    private class CancelClickListener(
        private val rootView: View,
        private val dialog: ProgressDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // An empty title means the operation has finished, either after updateStateToFinish or
            // when the title resource is empty.
            val empty = rootView.findViewById<AppCompatTextView>(R.id.tv_title).text.isEmpty()
            when (empty) {
                true -> dialog.dismiss()
                false -> {
                    dialog.cancelCallback?.invoke()
                }
            }
        }
    }



    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        rootView.findViewById<AppCompatTextView>(R.id.tv_title).setText(titleRes)
        rootView.findViewById<AppCompatTextView>(R.id.tv_tip).setText(tipRes)
        rootView.findViewById<View>(R.id.cancel)
            .setOnClickListener(CancelClickListener(rootView, this))


        when (titleRes) {
            R.string.import_cc -> PageTracker.startPage("")
            else -> PageTracker.startPage("")
        }
    }

    /**
     * Ends the page tracking that onViewCreated started.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (titleRes == R.string.import_cc){
            PageTracker.endPage("")
        }else{
            PageTracker.endPage("")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the caller's cancel action once the sheet is gone, so later clicks cannot invoke
        // it.
        cancelCallback = null
    }
}
