/*
 * Hard-edged horizontal wipe. Direction 0 reveals the incoming frame from the right edge, and any
 * other value reveals it from the left.
 */
package app.transition.shader

class WipeTransition(private val direction: Int) : GlTransition() {
    override fun getRenderImpl(): String {
        return when (direction) {
            // At progress 0.3, pixels with x ≥ 0.7 show the incoming frame.
            0 -> {
                """highp vec4 transition(in vec2 uv){
vec2 p = uv.xy/vec2(1.0).xy;
return mix(getFromColor(p),getToColor(p),step(1.0-p.x,progress));
}"""
            }
            else -> {
                """highp vec4 transition(in vec2 uv){
vec2 p = uv.xy/vec2(1.0).xy;
return mix(getFromColor(p),getToColor(p),step(0.0+p.x,progress));
}"""
            }
        }
    }
}
