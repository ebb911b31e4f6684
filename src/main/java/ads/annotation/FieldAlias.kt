/*
 * Field annotation that carries one alias key string for the annotated field.
 */
package ads.annotation

@Target(allowedTargets = [AnnotationTarget.FIELD])
annotation class FieldAlias(val key: String)
