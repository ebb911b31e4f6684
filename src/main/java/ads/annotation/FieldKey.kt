/*
 * Field annotation that carries one key string for the annotated field.
 */
package ads.annotation

@Target(allowedTargets = [AnnotationTarget.FIELD])
annotation class FieldKey(val key: String)
