/*
 * Linear cross-fade from the from texture to the to texture as progress rises.
 */
package app.render.transition

class MixTransition : GlTransition() {
    override fun getTransitionCode(): String {
        return """highp vec4 transition(in vec2 uv){
return mix(getFromColor(uv),getToColor(uv),progress);
}"""
    }
}
