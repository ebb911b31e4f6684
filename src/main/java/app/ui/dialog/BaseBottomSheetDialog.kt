package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class BaseBottomSheetDialog(
    // 4 is the collapsed bottom sheet state
    val state: Int = 4
) : d.e.b.c.f.e() {

    abstract fun getLayoutId(): Int

    override fun c(savedInstanceState: Bundle?): Dialog {
        return super.c(savedInstanceState).apply {
            setOnShowListener {
                (it as d.e.b.c.f.d_2).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    .also { sheet ->
                        BottomSheetBehavior.H(sheet!!).apply {
                            val callback = (object : BottomSheetBehavior.c() {
                                override fun a(bottomSheet: View, slideOffset: Float) {
                                }

                                override fun b(bottomSheet: View, newState: Int) {
                                    // once the user starts dragging, force the configured state again
                                    if (newState == 1) {
                                        M(this@BaseBottomSheetDialog.state)
                                    }
                                }
                            })
                            M(this@BaseBottomSheetDialog.state)
                            if (!I.contains(callback)) {
                                I.add(callback)
                            }
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutId(), container, false)

}
