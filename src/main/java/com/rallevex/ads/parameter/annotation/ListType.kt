/*
 * Field annotation kept at runtime, holding a class simple name as plain text.
 */
package com.rallevex.ads.parameter.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ListType(val clazzSimpleName: String)
