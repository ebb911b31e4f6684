/*
 * Field annotation that carries one class simple name string as its only value.
 */
package ads.annotation

@Target(AnnotationTarget.FIELD)
annotation class ClassNameField(val clazzSimpleName: String)
