/*
 * Lets a system property redirect server URLs by swapping their scheme and host while keeping the
 * rest.
 */
package app.oss

/**
 * The one setting that points the code's server URLs (resource center, OSS endpoint, ad parameters,
 * feedback) at another machine: the system property "slideshow.server", e.g. "http://127.0.0.1:8080",
 * replaces a URL's scheme and host and keeps its path and query. Unset, the given URL stands.
 */
object ServerUrl {
    const val PROPERTY = "slideshow.server"

    fun of(url: String): String {
        val base = System.getProperty(PROPERTY) ?: return url
        val rest = url.substringAfter("://")
        // A URL with no path after the host gives the base alone; a URL without "://" keeps its
        // whole text, so its first segment is dropped as if it were the host.
        return base.trimEnd('/') + if ('/' in rest) "/" + rest.substringAfter('/') else ""
    }
}
