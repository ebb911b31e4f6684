/*
 * Marker annotation without parameters, which can be applied only to fields.
 */
package ads.annotation

@Target(allowedTargets = [AnnotationTarget.FIELD])
annotation class FieldMarker()
