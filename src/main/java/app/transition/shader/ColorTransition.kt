/*
 * Fades from the outgoing frame to a solid RGB color, then from that color into the incoming
 * frame.
 */
package app.transition.shader

import android.opengl.GLES30

class ColorTransition(private val red: Float, private val green: Float, private val blue: Float) : GlTransition() {
    private var colorLocation = -1
    override fun initProgram() {
        super.initProgram()
        colorLocation = GLES30.glGetUniformLocation(program, "transitionColor")
    }

    /**
     * render3 and renderToFrameBuffer call this after glUseProgram, so the uniform lands in this
     * program.
     */
    override fun onPrepare() {
        GLES30.glUniform3f(colorLocation, red, green, blue)
    }

    override fun getCustomUniform(): String {
        return "uniform vec3 transitionColor;"
    }

    override fun getRenderImpl(): String {
        // Each half maps progress to 0 to 1. At 0.75 the color and the incoming frame mix half and
        // half.
        return """highp vec4 transition(in vec2 uv){
   if(progress <= 0.5){
       return mix(getFromColor(uv),vec4(transitionColor,1.0),progress*2.0);
   }else{
       return mix(vec4(transitionColor,1.0),getToColor(uv),progress*2.0-1.0);
   }
}"""
    }
}
