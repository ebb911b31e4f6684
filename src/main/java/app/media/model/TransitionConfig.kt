/*
 * Configuration for a transition: an optional from and to ImageConfig, and an integer type that is
 * 0 by default.
 */
package app.media.model

data class TransitionConfig(
    val fromImageConfig: ImageConfig? = null,
    var toImageConfig:ImageConfig? = null,
    /**
     * 转场的类型
     */
    val transitionType: Int = 0
) : MediaConfig
