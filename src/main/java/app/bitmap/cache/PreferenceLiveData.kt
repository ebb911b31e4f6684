/*
 * Exposes one boolean preference as LiveData. It reads the stored value, or the default, when an
 * observer becomes active, and pushes each later change to that key until the last observer
 * leaves.
 */
package app.bitmap.cache

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class PreferenceLiveData(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean
) : LiveData<Boolean>() {
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, s -> if (s == key) value = prefs.getBoolean(s, defaultValue) }

    override fun onActive() {
        value = prefs.getBoolean(key, defaultValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
