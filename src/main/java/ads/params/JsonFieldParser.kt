/*
 * Builds configuration objects from JSON by reflection, guided by annotations on their fields.
 * parseObject creates an instance with the no-argument constructor. For each field whose
 * FieldAlias key is present, it asks parseFieldValue for a value. That method picks a lookup
 * strategy from the field's flag annotation (none, FieldKey, FieldFlag or another) and its shape
 * annotation (FieldOnly for a nested object, ClassNameField for a list). Nested objects recurse
 * into parseObject, and lists go through parseList, which calls parseObject again for each object
 * element. supportedClasses is shared state that must be filled before any list of objects is
 * parsed.
 */
package ads.params

import android.content.Context
import android.os.Build
import app.ads.LanguageHelper
import ads.annotation.ClassNameField
import ads.annotation.FieldAlias
import ads.annotation.FieldFlag
import ads.annotation.FieldKey
import ads.annotation.FieldMarker
import ads.annotation.FieldOnly
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class JsonFieldParser {
    companion object {
        /**
         * parseList searches this by simple name, so while it is empty every ClassNameField that
         * names a non-primitive type throws.
         */
        internal var supportedClasses: List<Class<*>> = emptyList()
        fun parseFieldValue(
            context: Context,
            clazz: Class<*>,
            alias: FieldAlias,
            fieldType: Annotation?,
            fieldFlag: Annotation?,
            jsonObj: JSONObject
        ): Any {

            // When called from parseObject, fieldFlag is the first FieldKey, FieldFlag or
            // FieldMarker annotation on the field, or null when the field has none of them.
            return when (fieldFlag) {
                // Default
                null -> when (fieldType) {
                    is FieldOnly -> parseObject(context, clazz, jsonObj.getJSONObject(alias.key))
                    is ClassNameField -> parseList(
                        context,
                        fieldType.clazzSimpleName,
                        jsonObj.getJSONArray(alias.key)
                    )

                    else -> {
                        when {
                            // Booleans are stored as integers, so 1 gives true and 0 or any other
                            // number gives false. These checks compare against primitive classes,
                            // so a boxed field type such as java.lang.Integer falls through to the
                            // throw.
                            clazz == Boolean::class.java -> jsonObj.getInt(
                                alias.key
                            ) == 1

                            clazz == Int::class.java || clazz == Integer.TYPE -> jsonObj.getInt(
                                alias.key
                            )

                            clazz == Long::class.java || clazz == java.lang.Long.TYPE -> jsonObj.getLong(
                                alias.key
                            )

                            clazz == String::class.java -> jsonObj.getString(alias.key)
                            else -> throw IllegalArgumentException("UnSupport type")
                        }
                    }
                }
                //Use country key flag
                is FieldKey -> {
                    // The country comes from the first configured locale on API 24 and later, and
                    // from the single legacy locale on older versions.
                    var country: String = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                            context.resources.configuration.locales[0].country.uppercase(Locale.getDefault())

                        else -> context.resources.configuration.locale.country.uppercase(Locale.getDefault())
                    }
                    val useCNKey = (country.uppercase(Locale.getDefault()) == "CN")
                    // For country CN the FieldKey key replaces the alias key, so CN reads
                    // fieldFlag.key while US reads alias.key. parseObject only checked that
                    // alias.key exists, so a missing FieldKey key throws JSONException.
                    val key = when {
                        useCNKey -> fieldFlag.key
                        else -> alias.key
                    }
                    when (fieldType) {
                        is FieldOnly -> {
                            // The nested object may be given as a JSON object or as a string that
                            // holds JSON; the string is parsed only when the direct object read
                            // fails.
                            val adObj = kotlin.runCatching {
                                jsonObj.getJSONObject(alias.key)
                            }.getOrElse {
                                JSONObject(jsonObj.getString(alias.key))
                            }
                            parseObject(context, clazz, adObj)
                        }
                        is ClassNameField -> {
                            parseList(
                                context, fieldType.clazzSimpleName,
                                jsonObj.getJSONArray(alias.key)
                            )
                        }
                        else -> when {
                            clazz == Boolean::class.java -> jsonObj.getInt(
                                key
                            ) == 1
                            clazz == Int::class.java || clazz == Integer.TYPE -> jsonObj.getInt(
                                key
                            )
                            clazz == Long::class.java || clazz == java.lang.Long.TYPE -> {
                                jsonObj.getLong(alias.key)
                            }
                            clazz == String::class.java -> jsonObj.getString(key)
                            else -> throw IllegalArgumentException("UnSupport type")
                        }
                    }
                }
                // Use language
                is FieldFlag -> {
                    // Get language json object
                    val adObj = kotlin.runCatching {
                        jsonObj.getJSONObject(alias.key)
                    }.getOrElse {
                        JSONObject(jsonObj.getString(alias.key))
                    }
                    // Get current language and fall back to "others"
                    val adRootJsonObj = kotlin.runCatching {
                        // getOrDefault receives its argument already evaluated, so "others" must
                        // exist in the object even when the language key is found; otherwise a
                        // JSONException escapes here.
                        adObj.getJSONObject(LanguageHelper.getLocaleLanguage(context))
                    }.getOrDefault(adObj.getJSONObject("others"))
                    // Parse
                    parseObject(context, clazz, adRootJsonObj)
                }
                // Use country
                else -> {
                    // Get ad json object and fall back to parsing it from its string value
                    val adObj: JSONObject = kotlin.runCatching {
                        // From parseObject this branch is reached only for FieldMarker, since that
                        // is the only other flag it passes.
                        jsonObj.getJSONObject(alias.key)
                    }.getOrElse {
                        JSONObject(jsonObj.getString(alias.key))
                    }
                    // Get current country and fall back to "OTHERS"
                    val adRootJsonObj = kotlin.runCatching {
                        val country = when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                                context.resources.configuration.locales[0].country.uppercase(Locale.getDefault())

                            else -> context.resources.configuration.locale.country.uppercase(Locale.getDefault())
                        }
                        // As in the language branch, "OTHERS" is read before the country lookup
                        // runs, so it must always be present.
                        adObj.getJSONObject(country)
                    }.getOrDefault(adObj.getJSONObject("OTHERS"))
                    // Parse
                    parseObject(context, clazz, adRootJsonObj)
                }
            }
        }

        /**
         * Names listed in SupportedTypes produce a typed ArrayList read element by element. Any
         * other name is resolved against supportedClasses, and each array element must then be a
         * JSON object. An empty array gives an empty list. Matching is case-sensitive, so "Int" is
         * treated as a class name and not as int.
         */
        fun parseList(context: Context, simpleName: String, jsonArray: JSONArray): Any {
            if (SupportedTypes.types.contains(simpleName)) {
                when (simpleName) {
                    "int" -> {
                        val result = ArrayList<Int>()
                        for (index in 0 until jsonArray.length()) {
                            result.add(jsonArray.getInt(index))
                        }
                        return result
                    }
                    "double" -> {
                        val result = ArrayList<Double>()
                        for (index in 0 until jsonArray.length()) {
                            result.add(jsonArray.getDouble(index))
                        }
                        return result
                    }
                    "long" -> {
                        val result = ArrayList<Long>()
                        for (index in 0 until jsonArray.length()) {
                            result.add(jsonArray.getLong(index))
                        }
                        return result
                    }
                    "boolean" -> {
                        val result = ArrayList<Boolean>()
                        for (index in 0 until jsonArray.length()) {
                            // Unlike scalar Boolean fields, list elements must be JSON booleans or
                            // the strings "true"/"false", not 1 and 0.
                            result.add(jsonArray.getBoolean(index))
                        }
                        return result
                    }
                    "float" -> {
                        val result = ArrayList<Float>()
                        for (index in 0 until jsonArray.length()) {
                            // Floats are read as doubles and then narrowed, so any precision
                            // beyond float is lost.
                            result.add(jsonArray.getDouble(index).toFloat())
                        }
                        return result
                    }
                    "short" -> {
                        val result = ArrayList<Short>()
                        for (index in 0 until jsonArray.length()) {
                            // Narrowing keeps the low 16 bits, so 70000 becomes 4464 (70000 −
                            // 65536).
                            result.add(jsonArray.getInt(index).toShort())
                        }
                        return result
                    }
                    "string" -> {
                        val result = ArrayList<String>()
                        for (index in 0 until jsonArray.length()) {
                            result.add(jsonArray.getString(index))
                        }
                        return result
                    }
                    else -> throw IllegalArgumentException("UnSupport Type")
                }
            } else {
                val result = ArrayList<Any>()
                // Throws IllegalArgumentException naming simpleName when no class in
                // supportedClasses has that simple name.
                val clazz = supportedClasses.find { it.simpleName == simpleName }
                    ?: throw IllegalArgumentException("参数类型不对 $simpleName")
                for (index in 0 until jsonArray.length()) {
                    result.add(parseObject(context, clazz, jsonArray.getJSONObject(index)))
                }
                return result
            }
        }

        fun parseObject(context: Context, clazz: Class<*>, jsonObj: JSONObject): Any {
            // clazz needs a no-argument constructor that reflection can call; otherwise this
            // throws before any field is read.
            val ret = clazz.getDeclaredConstructor().newInstance()
            ret.javaClass.declaredFields.forEach { field ->
                if (field.annotations.isNotEmpty()) {
                    field.isAccessible = true
                    // get field alias,
                    val alias = field.annotations.find { it is FieldAlias } as FieldAlias?
                    // field flag
                    val fieldFlag = field.annotations.find {
                        when (it) {
                            is FieldKey -> true
                            is FieldFlag -> true
                            is FieldMarker -> true
                            else -> false
                        }
                    }
                    // field type
                    val fieldType = field.annotations.find {
                        when (it) {
                            is FieldOnly -> true
                            is ClassNameField -> true
                            else -> false
                        }
                    }
                    // Fields without FieldAlias, or whose key is absent from jsonObj, keep the
                    // value the constructor gave them.
                    if (alias != null && jsonObj.has(alias.key)) {
                        // For primitive fields field.set unboxes the returned Any, so its type
                        // must match the field, for example an Int for an int field.
                        field.set(
                            ret, parseFieldValue(
                                context,
                                field.type, alias,
                                fieldType,
                                fieldFlag,
                                jsonObj,
                            )
                        )
                    }
                }
            }
            return ret
        }
    }
}
