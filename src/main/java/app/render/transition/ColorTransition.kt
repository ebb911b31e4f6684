/*
 * Fades the from image to a solid color during the first half of progress, then from that color to
 * the to image. The color's red, green and blue bytes are divided by 255 and uploaded as a vec3
 * uniform.
 */
package app.render.transition

import android.graphics.Color
import android.opengl.GLES30

class ColorTransition(val color: Int) : GlTransition() {
    var transitionColorLocation = -1
    override fun compileShaders() {
        super.compileShaders()
        transitionColorLocation = GLES30.glGetUniformLocation(programId,"transitionColor")
    }
    override fun bindUniforms(){
        GLES30.glUniform3f(transitionColorLocation,Color.red(color)/255f,Color.green(color)/255f,Color.blue(color)/255f)
    }
    override fun getUniformDeclarations():String{
        return "uniform vec3 transitionColor;"
    }

    override fun getTransitionCode(): String {
        // At progress 0.25 the from image is half blended toward the color; at 0.75, progress*2-1
        // gives 0.5, halfway from the color to the to image.
        return """highp vec4 transition(in vec2 uv){
   if(progress <= 0.5){
       return mix(getFromColor(uv),vec4(transitionColor,1.0),progress*2.0);
   }else{
       return mix(vec4(transitionColor,1.0),getToColor(uv),progress*2.0-1.0);
   }
}"""
    }
}
