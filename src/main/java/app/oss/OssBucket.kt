/*
 * Immutable pair of a bucket name and the region string used to build its endpoint.
 */
package app.oss

data class OssBucket(val name: String, val endPoint: String)
