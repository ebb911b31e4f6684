/*
 * Shader source for a block dissolve, filled into GlTransition's program.
 */
package app.media.render.filter.transition

import app.transition.shader.GlTransition

/**
 * Dissolves the first image into the second in small random blocks: a block shows the second
 * image once progress passes its noise value.
 */
class DissolveTransition : GlTransition() {
    /**
     * uv times 64 splits the frame into a 64 by 64 grid, each block getting one hashed value in
     * 0..1; at progress 0 every block shows the first image and at 1 every block shows the second.
     */
    override fun getRenderImpl(): String {
        return """highp float blockNoise(in vec2 uv){
   highp vec2 block = floor(uv * 64.0);
   return fract(sin(dot(block, vec2(12.9898, 78.233))) * 43758.5453);
}
highp vec4 transition(in vec2 uv){
   return blockNoise(uv) < progress ? getToColor(uv) : getFromColor(uv);
}"""
    }
}
