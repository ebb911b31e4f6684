/*
 * Copies annotated fields of a subclass to and from the private SharedPreferences file
 * "adsParameter" by reflection. Each declared field that has FieldAlias is stored under its alias
 * key. Only primitive boolean and int fields and String fields are handled, and other types are
 * skipped. Loading uses a field's current value as the default when the key is absent, so values
 * set in the subclass are kept until something has been saved.
 */
package ads.params

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ads.annotation.FieldAlias

abstract class BaseAdsParameter {
    private val ADS_PARAMETER_SP = "adsParameter"

    fun loadFromSharePreferencesIfNeed(context: Context) {
        val sharedPref = context.getSharedPreferences(
            ADS_PARAMETER_SP, Context.MODE_PRIVATE
        )
        // javaClass is the runtime subclass, and declaredFields leaves out inherited fields, so
        // only fields declared directly on that subclass are read.
        javaClass.declaredFields.forEach { field ->
            if (field.annotations.isNotEmpty()){
                field.isAccessible = true
                (field.annotations.find { it is FieldAlias } as FieldAlias?)?.let { alis ->
                    when {
                        field.type == Boolean::class.java -> {
                            field.setBoolean(this, sharedPref.getBoolean(alis.key, field.getBoolean(this)))
                        }
                        field.type == Int::class.java || field.type == Integer.TYPE -> {
                            field.setInt(this, sharedPref.getInt(alis.key, field.getInt(this)))
                        }
                        field.type == String::class.java -> {
                            // The current value is cast to String to serve as the default, so a
                            // null String field makes this cast throw.
                            field.set(this, sharedPref.getString(alis.key, field.get(this) as String))
                        }
                    }
                }
            }
        }
    }

    suspend fun updateToSharePreferences(
        context: Context
    ) {
        // The core-ktx edit block applies all the puts together when the block ends. Inside it the
        // receiver is the editor, which is why field access needs the qualified this.
        context.getSharedPreferences(
            ADS_PARAMETER_SP, Context.MODE_PRIVATE
        ).edit {
            this@BaseAdsParameter.javaClass.declaredFields.forEach { field ->
                if (field.annotations.isNotEmpty()){
                    field.isAccessible = true
                    (field.annotations.find { it is FieldAlias } as FieldAlias?)?.let { alis ->
                        when {
                            field.type == Boolean::class.java -> {
                                putBoolean(alis.key, field.getBoolean(this@BaseAdsParameter))
                            }
                            field.type == Int::class.java || field.type == Integer.TYPE -> {
                                putInt(alis.key, field.getInt(this@BaseAdsParameter))
                            }
                            field.type == String::class.java -> {
                                putString(alis.key, field.get(this@BaseAdsParameter) as String)
                            }
                        }
                    }
                }
            }
        }
    }
}
