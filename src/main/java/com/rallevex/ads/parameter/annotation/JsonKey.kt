/*
 * Field annotation kept at runtime, holding the string key a field maps to.
 */
package com.rallevex.ads.parameter.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonKey(
     val key: String
)
