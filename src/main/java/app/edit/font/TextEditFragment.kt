/*
 * Runs the text editing panel: an input field with keyboard, style and font tabs, editing a
 * working TextModel copy held in FontViewModel. onViewCreated builds the tabs, seeds that copy
 * from textModel or from the hint string, and hooks a text watcher so each edit rewrites the
 * copy's content and posts event 22. A global layout listener, registered only between onResume
 * and onPause, works out from the visible window frame when the keyboard shows or hides and
 * reports it to the shared editor viewModel through postTextEdit codes 9, 10 and 11.
 * keyboardVisible, hidePending and hideRequested carry state from the click handlers into those
 * layout callbacks.
 */
package app.edit.font

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import app.binding.EditAlbumBinding
import app.edit.clip.BaseEditFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.model.TextStyleModel
import com.rallevex.slideshow.ui.activity.App
import ui.adapter.EventObserver
import java.util.Locale

class TextEditFragment : BaseEditFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Resolved from the base class binding on first access and then kept by the Lazy for the rest
     * of the fragment instance.
     */
    val binding by lazyBinding<EditAlbumBinding>()
    val fontViewModel by viewModels<FontViewModel>()
    /**
     * Last keyboard state seen by onGlobalLayout, so a show or a hide is reported only once per
     * change rather than on every layout pass.
     */
    var keyboardVisible = false
    /**
     * Offset sent with code 9 when the keyboard appears, and reused with code 10 when it hides
     * while hidePending is set.
     */
    var keyboardOffset = 0

    /**
     * 键盘收起时决定发送哪种通知
     */
    var hidePending = false

    /**
     * 标记键盘弹出时是否自动选中了键盘选项卡
     */
    var tabSelectedOnShow = false

    /**
     * 标记是否通过点击按钮触发了键盘隐藏操作
     */
    var hideRequested = false

    companion object {
        const val defaultIndex = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_text

    var textModel: TextModel? = null

    /**
     * Leaving the panel reuses the keyboard-hidden message with 0, the same value sent when the
     * hide was not started from the icon.
     */
    override fun handleBack() {
        viewModel.postTextEdit(11, 0, textModel)
    }

    /**
     * Called on every layout pass, so the code acts only when the keyboard state differs from
     * keyboardVisible.
     */
    override fun onGlobalLayout() {
        requireView().run {
            val r = Rect()
            getWindowVisibleDisplayFrame(r)
            val screenHeight = requireActivity().window.decorView.height
            // Height covered below the visible frame; for example, decor 2400 and r.bottom 1500
            // give 900.
            val keypadHeight = screenHeight - r.bottom
            val bottomListenerInsets =
                requireActivity().window.decorView.rootWindowInsets
            // 输入面板弹出时的高度会包含虚拟导航栏高度，需要排除该高度再判断
            if (keypadHeight > 100 + bottomListenerInsets.systemWindowInsetBottom) {
                val keyboardScreenHeight =
                    requireActivity().window.decorView.height -
                            requireActivity().window.decorView.rootWindowInsets.systemWindowInsetBottom
                if (!keyboardVisible) {
                    keyboardVisible = true
                    // 选中键盘选项卡
                    if (binding.tabs.getTabAt(0)?.isSelected == false) {
                        // Set only when tab 0 was not already selected, so it marks a switch that
                        // the keyboard caused.
                        tabSelectedOnShow = true
                        binding.tabs.getTabAt(0)?.select()
                    }
                    // Space from the text baseline to the bottom of the field plus the tab strip;
                    // for example, height 120, baseline 90 and tabs 150 give 180.
                    keyboardOffset = (binding.editText.height
                            - binding.editText.baseline) + binding.tabs.height
                    viewModel.postTextEdit(9, keyboardOffset, null)
                }
            } else if (keyboardVisible) {
                keyboardVisible = false
                if (hidePending) {
                    viewModel.postTextEdit(10, keyboardOffset, null)
                } else {
                    // 键盘消失之后重新调整编辑主界面
                    viewModel.postTextEdit(
                        11,
                        if (hideRequested) 1 else 0,
                        textModel
                    )
                }
                // Cleared after each hide so a later hide goes back to code 11 unless hidePending
                // is set again.
                hidePending = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so keyboard detection runs only while the fragment is resumed and
        // is not added twice.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = binding.tabs
        val keyboardTabView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.video_editor_tab_item,
                null
            )
        setupTab(keyboardTabView, R.string.keyboard, R.drawable.ic_edit_text)
        val styleTabView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.video_editor_tab_item,
                null
            )
        setupTab(styleTabView, R.string.text_style, R.drawable.ic_text_style)
        val fontTabView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.video_editor_tab_item,
                null
            )
        setupTab(fontTabView, R.string.text_font, R.drawable.ic_text_font)

        tabs.addTab(
            tabs.newTab().apply {
                customView = keyboardTabView
                tag = "keyboard"
            }
        )
        tabs.addTab(
            tabs.newTab().apply {
                customView = styleTabView
                tag = "style"
            }
        )
        tabs.addTab(
            tabs.newTab().apply {
                customView = fontTabView
                tag = "fonts"
            }
        )

        tabs.addOnTabSelectedListener(TabChangeListener(this))

        // Tab custom views must exist before this block, since the font tab's child fragment reads
        // the view model state prepared here.
        fontViewModel.let {
            val text = textModel
            // No incoming text starts from the hint string with dirty set, so the hint is
            // treated as a placeholder. Existing text is copied so edits stay off the caller's
            // model until applied.
            if (text == null) {
                it.textModel = TextModel(
                    it.getApplication<App>().getString(R.string.text_hint),
                    styleModel = TextStyleModel(-1, 0)
                )
                it.dirty = true
                it.postEvent(22)
            } else {
                it.textModel = text.copy()
            }
            // Marks the font whose name matches the style's font as selected; when none matches,
            // no font is marked.
            it.fontList.find { font ->
                font.fontName.contentEquals(it.textModel.styleModel.fontName)
            }?.let { font -> font.selected = true }
        }

        binding.editText.apply {
            requestFocus()
            showKeyboard(this)
            // Setting the text here fires afterTextChanged, which clears dirty.
            textModel?.let { binding.editText.setText(it.content) }
        }

        // Setting hideRequested before hiding makes the later layout callback send 11 with 1
        // instead of 0.
        binding.icon.setOnClickListener { view1: View ->
            hideRequested = true
            // 当方法调用返回true时，等待onGlobalLayout方法接收隐藏键盘的回调才adjust_panel
            if (!hideKeyboard(view1)) {
                viewModel.postTextEdit(
                    11, 1, textModel
                )
            }
        }

        // The picker is placed in the album container as a child fragment, so it shares this
        // fragment's lifecycle.
        childFragmentManager.commit {
            replace(R.id.album, FontPickerFragment())
        }

        binding.editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    fontViewModel.let {
                        // A null editable gives null here, which TextUtils.isEmpty also treats as
                        // empty, so it too falls back to the hint.
                        val content = editable?.toString()
                        // Empty input falls back to the hint text so content is never empty, yet
                        // dirty is still set false.
                        it.textModel.content = if (TextUtils.isEmpty(content)) {
                            it.getApplication<App>()
                                .getString(R.string.text_hint)
                        } else {
                            content!!
                        }
                        it.dirty = false
                        it.postEvent(22)
                    }
                }
            }
        )

        binding.shapeImage.setOnClickListener {
            // Clearing the field runs afterTextChanged, which stores the hint text as the content.
            binding.editText.setText("")
        }

        // Bound to viewLifecycleOwner so events stop reaching StyleEventPublisher once the view is
        // destroyed.
        fontViewModel.events.observe(
            viewLifecycleOwner,
            EventObserver(StyleEventPublisher(this))
        )
    }

    fun hideKeyboard(view: View): Boolean {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the view passed in, so any view attached to this window works.
        return imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 美化 TabItem 并设置其文字和图标
     */
    fun setupTab(view: View, text: Int, icon: Int) {
        view.findViewById<AppCompatImageView>(R.id.icon).let {
            it.setImageResource(icon)
            val _params = it.layoutParams as LinearLayout.LayoutParams
            // A 5 dp top margin converted to pixels and rounded; with density 2.75 this gives
            // 13.75 + 0.5 = 14.25, truncated to 14.
            _params.setMargins(
                0, (5 * requireContext().resources.displayMetrics.density
                        + 0.5f).toInt(), 0, 0
            )
            it.imageTintList = requireContext().resources.getColorStateList(
                R.color.colorTabTint,
                null
            )

        }
        view.findViewById<AppCompatTextView>(R.id.text).let {
            it.setText(text)

            // From Android N the first locale in the list is used; older versions read the single
            // configuration locale.
            val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireContext()
                    .resources
                    .configuration
                    .locales[0]
            } else {
                requireContext()
                    .resources
                    .configuration
                    .locale
            }.let {
                // Chinese is split by script when present, otherwise by region: mo, hk and tw map
                // to zh-Hant and any other region to zh-Hans.
                when (it.language.lowercase(Locale.getDefault())) {
                    "zh" -> if (it.script.isNotEmpty())
                        "${it.language.lowercase(Locale.getDefault())}-${it.script}"
                    else if (arrayOf("mo", "hk", "tw").contains(it.country.lowercase(Locale.getDefault())))
                        "zh-Hant"
                    else
                        "zh-Hans"

                    else -> it.language.lowercase(Locale.getDefault())
                }
            }
            // Japanese labels get 8 sp and non-Chinese labels 10 sp; Chinese labels keep the
            // layout's size.
            if (language.lowercase(Locale.getDefault()).contentEquals("ja")) {
                it.textSize = 8f
            } else if (!language.lowercase(Locale.getDefault()).startsWith("zh")) {
                it.textSize = 10f
            }

            it.setTextColor(
                requireContext().resources.getColorStateList(
                    R.color.colorTabTint,
                    null
                )
            )

        }
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may leave it hidden.
     */
    fun showKeyboard(view: View) {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            view,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
