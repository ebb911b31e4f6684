/*
 * Runs one colour-grading pass: the GLSL picks two neighbouring blue tiles in the LUT and blends
 * them by the fractional blue level. Example: blue 0.5 gives 31.5, so tile 31 at column 7, row 3
 * and tile 32 at column 0, row 4 are mixed half and half. inTile offsets by half a texel and
 * scales red and green into 63 texel steps of a 64-texel tile (0.125 of 512), keeping lookups on
 * texel centres. onPrepare and onDraw bracket each draw on unit 1.
 */
package app.media.render.filter

import android.opengl.GLES30
import app.render.filter.GlFilter

/**
 * Colour grading through a 512x512 lookup image of 8x8 tiles (64 blue levels, red across and
 * green down each tile). textureId holds the first clip's LUT and secondTextureId the second
 * one's during a transition; activeLutTexture is the one the next pass reads.
 */
class LutFilter : GlFilter(
    customUniform = "uniform sampler2D lutTexture;",
    renderImpl = """vec4 render(vec2 uv,sampler2D renderTexture){
   highp vec4 color = getTextureColor(uv,renderTexture);
   highp float blue = color.b * 63.0;
   highp vec2 tile1 = vec2(floor(blue) - floor(floor(blue) / 8.0) * 8.0, floor(floor(blue) / 8.0));
   highp vec2 tile2 = vec2(ceil(blue) - floor(ceil(blue) / 8.0) * 8.0, floor(ceil(blue) / 8.0));
   highp vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;
   highp vec4 graded1 = texture(lutTexture, tile1 * 0.125 + inTile);
   highp vec4 graded2 = texture(lutTexture, tile2 * 0.125 + inTile);
   return vec4(mix(graded1, graded2, fract(blue)).rgb, color.a);
}"""
) {
    var secondTextureId = -1
    var firstEmpty = true
    var secondEmpty = true
    /**
     * -1 means no LUT; onPrepare then binds that id as given.
     */
    var activeLutTexture = -1
    /**
     * Filled by initProgram, so onPrepare must not run before the program is built.
     */
    private var lutLocation = -1

    override fun initProgram() {
        super.initProgram()
        lutLocation = GLES30.glGetUniformLocation(program, "lutTexture")
    }

    /**
     * The LUT goes to texture unit 1; bindAndDraw puts the input on unit 0.
     */
    override fun onPrepare() {
        // Unit 1 keeps the LUT apart from the input texture bound on unit 0.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, activeLutTexture)
        GLES30.glUniform1i(lutLocation, 1)
    }

    override fun onDraw() {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
        // Unbinds the LUT and leaves unit 0 active for whatever binds next.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
    }

    override fun release() {
        // -1 marks that no second texture is held, so a repeated release skips the delete.
        if (secondTextureId != -1) {
            GLES30.glDeleteTextures(1, intArrayOf(secondTextureId), 0)
            secondTextureId = -1
        }
        super.release()
    }
}
