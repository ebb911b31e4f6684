/*
 * A dialog that asks for a name and checks it against names already taken. On confirm, the trimmed
 * text is checked first for a clash with existNames, then for being empty; only a name that passes
 * both reaches onNameConfirmed, and then the dialog closes. Any edit clears the tip line, so an
 * error shows only until the next keystroke.
 */
package app.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.rallevex.slideshow.R

class ExportDialogs : DialogFragment() {

    var onNameConfirmed: ((String) -> Unit)? = null

    /**
     * newInstance sets these as plain properties, not as fragment arguments.
     */
    var initialName = ""
    var existNames = emptyList<String>()

    companion object {
        fun newInstance(
            name: String,
            existNames: List<String>,
            onNameConfirmed: (String) -> Unit
        ) = ExportDialogs().also {
            it.initialName = name
            it.onNameConfirmed = onNameConfirmed
            it.existNames = existNames
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_export, container, false)

    private class ButtonClickListener(
        private val where: Int,
        private val target: Any?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (where) {
                0 -> (target as ExportDialogs).dismiss()
                // For the clear button the target is the EditText; emptying it also triggers
                // ClearTipWatcher.
                1 -> (target as EditText).setText("")
                else -> throw NullPointerException()
            }
        }

    }

    private class ClearTipWatcher(
        private val rootView: View
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            rootView.findViewById<AppCompatTextView>(R.id.tv_tip).setText("")
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        val nameEditText = rootView.findViewById<EditText>(R.id.nameEditText)
        // Set before the watcher is added further down, so the initial text does not clear the
        // tip.
        nameEditText.setText(initialName)

        rootView.findViewById<Button>(R.id.cancel).setOnClickListener(ButtonClickListener(0, this))
        rootView.findViewById<View>(R.id.clear).setOnClickListener(ButtonClickListener(1, nameEditText))




        rootView.findViewById<View>(R.id.confirm).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                // The clash check runs before the empty check, and List.contains matches exactly.
                // For example, "  Trip " with existNames ["Trip"] trims to "Trip" and shows the
                // exist tip.
                if (!existNames.contains(nameEditText.text.toString().trim() ))
                {
                if (nameEditText.text.trim().isEmpty()) {
                    rootView.findViewById<AppCompatTextView>(R.id.tv_tip)
                        .setText(R.string.export_name_empty)
                } else {
                    // The name is passed untrimmed, even though both checks used the trimmed text.
                    onNameConfirmed?.invoke(nameEditText.text.toString())
                    dismiss()
                }}
                else
                {
                    rootView.findViewById<AppCompatTextView>(R.id.tv_tip)
                        .setText(R.string.export_name_exist)
                }
            }

        })

        nameEditText.addTextChangedListener(ClearTipWatcher(rootView))
    }
}
