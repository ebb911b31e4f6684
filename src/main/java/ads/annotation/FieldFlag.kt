/*
 * Marker annotation with no values, which can be applied only to fields.
 */
package ads.annotation

@Target(AnnotationTarget.FIELD)
annotation class FieldFlag
