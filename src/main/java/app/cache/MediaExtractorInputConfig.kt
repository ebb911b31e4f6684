/*
 * Input settings for one source; only outputDurationMs can be reassigned after construction.
 */
package app.cache

data class MediaExtractorInputConfig(
    val url: String,
    val startMs: Long,
    val endMs: Long,
    var outputDurationMs: Long,
    val volume: Int,
    val trackMine: String,
)
