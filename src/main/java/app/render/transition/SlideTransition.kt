/*
 * Shader source for a horizontal slide between two images.
 */
package app.render.transition

/**
 * Pushes the first image out to the left while the second slides in from the right.
 */
class SlideTransition : GlTransition() {
    /**
     * Example: at progress 0.25, uv.x 0.8 maps to 1.05, past the first image, so it samples the
     * second at 0.05.
     */
    override fun getTransitionCode(): String {
        return """highp vec4 transition(in vec2 uv){
   vec2 p = uv + vec2(progress, 0.0);
   if(p.x < 1.0){
       return getFromColor(p);
   }
   return getToColor(p - vec2(1.0, 0.0));
}"""
    }
}
