/*
 * Parameterless annotation restricted to fields; it carries no data of its own.
 */
package ads.annotation

@Target(AnnotationTarget.FIELD)
annotation class FieldOnly
