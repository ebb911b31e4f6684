/*
 * Builds the current locale's font list from a bundled JSON asset, marking which fonts still have
 * to be downloaded, and applies a chosen font to textModel's style. selectFont either applies a
 * font at once, from the assets or from a downloaded file, or starts a single download per font
 * name. Download progress is posted through fontProgress, and a finished download is saved in
 * shared preferences. When the finished font is still the pending choice, it is then applied.
 */
package app.edit.font

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.adapter.Event
import app.oss.OssClient as Downloader
import app.di.BaseViewModel
import com.rallevex.slideshow.model.TextFont
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.ui.activity.App
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class FontViewModel(
    application: Application,
) : BaseViewModel(application) {

    /**
     * For ja, zh-Hant and zh-Hans fonts, these names count as shipped with the app and are never
     * downloaded.
     */
    private val bundledFontNames = listOf(
        "遊体","キルゴUかな","葉根友","锐字真言","酷黑","庞门正道","优设标题黑"
    )

    private val outputDir: File

    /**
     * Keyed by font name. An entry is added before a download starts and removed when it finishes
     * or fails, so a repeated selection never starts a second download.
     */
    private val downloadingFonts: HashMap<String, TextFont> = HashMap()

    private val localeFontPath: String = "SlideMaker/fonts/${getLanguageCode(application)}/"

    var textModel: TextModel = TextModel()

    var fontList: List<TextFont>

    init {
        val application = getApplication<App>()
        val fontDir = File(application.getExternalFilesDir(null), "fonts")
        if (!fontDir.exists()) {
            fontDir.mkdir()
        }
        outputDir = fontDir

        val langCode = getLanguageCode(application)

        val moshi = Moshi.Builder().build()
        val s = application.assets.open("font.json").bufferedReader().readText()
        val type = Types.newParameterizedType(MutableList::class.java, TextFont::class.java)
        val fonts =
            moshi.adapter<List<TextFont>>(type).fromJson(s) ?: throw IllegalStateException("字体配置错误")

        val sharedPreferences = application.getSharedPreferences("slideshow", Context.MODE_PRIVATE)
        // Only fonts whose language equals the locale code are kept; for a zh_TW locale with no
        // script, that code is "zh-Hant".
        val fontList = fonts.filter { it.language == langCode }
            .map {
                // English fonts never need a download. Other fonts need one unless they are
                // bundled or their name's preference flag was set by an earlier successful
                // download.
                val needDownload =
                    when (it.language) {
                        "en" -> false
                        "ja", "zh-Hant", "zh-Hans" -> if (bundledFontNames.contains(it.fontName)) {
                            false
                        } else {
                            !sharedPreferences.getBoolean(it.fontName, false)
                        }
                        else -> !sharedPreferences.getBoolean(it.fontName, false)
                    }
                val textFont = it.copy(needDownload = needDownload)
                return@map textFont
            }
            .sortedWith(FontComparator())
        // A default entry is always placed first and never needs a download.
        this.fontList = listOf(TextFont(language = langCode, needDownload = false)) + fontList
    }

    // 修改字体(数据来源弹出的字体选择view)
    var pendingFont: TextFont? = null

    var dirty = false

    /**
     * pendingFont records the latest choice, so a download that finishes later applies its font
     * only if it is still the one chosen.
     */
    fun selectFont(textFont: TextFont) {
        this.pendingFont = textFont

        // 字体下载完成，开始修改字体
        if (!textFont.needDownload) {
            val application = getApplication<App>()
            val isInAssets = application.assets
                .list("fonts/${textFont.language}")
                ?.contains("${textFont.fontName}.${textFont.fontFormat}")
                ?: false
            // For example, language "ja", name "A" and format "ttf" found in the assets give
            // "assets:fonts/ja/A.ttf". An empty name gives "", and any other font uses the file in
            // outputDir.
            val fontPath = when {
                TextUtils.isEmpty(textFont.fontName) -> ""
                isInAssets -> "assets:fonts/${textFont.language}/${textFont.fontName}.${textFont.fontFormat}"
                else -> File(outputDir, "${textFont.fontName}.${textFont.fontFormat}").absolutePath
            }
            textModel.apply {
                styleModel = styleModel.copy(
                    fontName = textFont.fontName,
                    fontFilePath = fontPath,
                )
            }
            dirty = false
            postEvent(22)
            return
        }

        // A repeat tap during a download only updates pendingFont.
        if (downloadingFonts.containsKey(textFont.fontName)) {
            return
        }

        downloadingFonts[textFont.fontName] = textFont
        // This runs off the main thread, so every update to fontProgress uses postValue.
        viewModelScope.launch(Dispatchers.Default) {

            val remoteFontUrl =
                "$localeFontPath${textFont.fontName}.${textFont.fontFormat}"

            val fontSaveFilePath =
                File(
                    outputDir,
                    "${textFont.fontName}.${textFont.fontFormat}"
                ).absolutePath

            // onCompletion runs on both success and failure. On failure it returns early, and
            // catch then posts -1f for this font.
            Downloader.download(remoteFontUrl, fontSaveFilePath)
                .onCompletion { e ->
                    downloadingFonts.remove(textFont.fontName)

                    if (e != null) {
                        return@onCompletion
                    }

                    // Saving the flag keeps this font out of the download group the next time the
                    // view model is built.
                    fontList.firstOrNull { it.fontName == textFont.fontName }?.let {
                        it.downloadProgress = 0f
                        it.needDownload = false
                        getApplication<App>().getSharedPreferences("slideshow", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(textFont.fontName, true)
                            .apply()
                    }
                    textFont.needDownload = false

                    // A progress of 1f marks a finished download.
                    fontProgress.postValue(Event(Pair(1f, textFont.fontName)))
                    if (pendingFont?.fontName == textFont.fontName) {
                        // needDownload is now false, so this call takes the immediate apply
                        // branch.
                        selectFont(textFont)
                    }
                }
                .catch {
                    fontProgress.postValue(Event(Pair(-1f, textFont.fontName)))
                }
                .collect {
                    textFont.downloadProgress = it
                    fontProgress.postValue(Event(Pair(it, textFont.fontName)))
                }
        }
    }
    /**
     * Each event pairs a progress value with a font name. The property is initialized after the
     * init block, so code in init must not use it.
     */
    val fontProgress =
        MutableLiveData<Event<Pair<Float, String>>>()

    class FontComparator : Comparator<TextFont> {
        override fun compare(o1: TextFont?, o2: TextFont?): Int {
            // Null fonts sort before both false and true.
            return compareValues(o1?.needDownload, o2?.needDownload)
        }
    }
}

// Lowercased language of the current locale; Chinese becomes "zh-<script>", "zh-Hant" or "zh-Hans"
private fun getLanguageCode(context: Context): String {
    // configuration.locales exists from API 24; older versions read the single locale.
    val locale = if (Build.VERSION.SDK_INT >= 24) {
        context.resources.configuration.locales.get(0)
    } else {
        context.resources.configuration.locale
    }
    return if (locale.language.lowercase() == "zh") {
        if (!TextUtils.isEmpty(locale.script)) {
            locale.language.lowercase() + "-" + locale.script
        } else if (arrayOf("mo", "hk", "tw").contains(locale.country.lowercase())) {
            "zh-Hant"
        } else {
            "zh-Hans"
        }
    } else {
        locale.language.lowercase()
    }
}
