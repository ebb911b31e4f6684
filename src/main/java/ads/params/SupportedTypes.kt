/*
 * Names the element types that parseList reads directly from JSON arrays.
 */
package ads.params

internal object SupportedTypes {
    val types = arrayListOf<String>("boolean", "short", "int", "long", "float", "double", "string")
}
