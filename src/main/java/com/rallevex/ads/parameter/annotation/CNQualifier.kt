/*
 * Field annotation kept at runtime, carrying one string key for reflective lookup.
 */
package com.rallevex.ads.parameter.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CNQualifier(
    val key: String
)
