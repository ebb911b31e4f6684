/*
 * Mixes the outgoing and incoming textures linearly, weighted by progress from 0 to 1.
 */
package app.transition.shader

class CrossfadeTransition : GlTransition() {
    override fun getRenderImpl(): String {
        return """highp vec4 transition(in vec2 uv){
return mix(getFromColor(uv),getToColor(uv),progress);
}"""
    }
}
