/*
 * Turns the device's primary locale into a language tag: the lowercase language code for
 * non-Chinese locales, and a script-qualified tag for Chinese.
 */
package app.ads

import android.content.Context
import android.os.Build
import android.text.TextUtils

object LanguageHelper {
    fun getLocaleLanguage(context: Context): String {
        val locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else context.resources.configuration.locale
        var lastLanguageCode = ""
        val primaryLanguageCode: String = locale.language.lowercase()
        // Examples: zh_TW without a script gives "zh-Hant", zh_CN gives "zh-Hans", zh with script
        // Hant gives "zh-Hant", en_US gives "en".
        if (primaryLanguageCode == "zh") {
            //判断为中文
            if (TextUtils.isEmpty(locale.script)) {
                //script为空，根据国家或地区判断简繁
                val traditionalCountryList =
                    arrayOf("mo", "hk", "tw")//繁体-澳门,香港,台湾
                val country = locale.country.lowercase()
                lastLanguageCode = if (traditionalCountryList.contains(country)) {
                    "zh-Hant"
                } else {
                    "zh-Hans"
                }
            } else {
                // The script is kept exactly as the Locale reports it, not lowercased.
                lastLanguageCode =
                    "${locale.language.lowercase()}-${locale.script}"
            }
        } else {
            lastLanguageCode = locale.language.lowercase()
        }
        return lastLanguageCode
    }
}
