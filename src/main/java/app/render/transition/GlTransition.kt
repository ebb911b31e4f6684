/*
 * Base for two-texture transitions drawn on a full-screen quad. compileShaders links a fixed
 * vertex shader with a fragment shader that splices in the subclass's uniform declarations and
 * GLSL transition(vec2) function, then records uniform locations. createBuffers calls it, then
 * builds a vertex array holding the quad's vertex and index buffers. Both need a current GL
 * context, and the renderer reads programId, the locations, matrix, vertexArray and progress when
 * drawing.
 */
package app.render.transition

import android.opengl.GLES30
import android.opengl.Matrix
import app.render.util.GlUtil as GlUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class GlTransition {
    var programId = 0
    /**
     * Set to 1 by compileShaders; createBuffers then uses this value as the texture-coordinate
     * attribute index, which matches location 1 in the vertex shader.
     */
    var ready = 0
    var progress = 0f
    var vertexBuffer = -1
    var vertexArray = -1
    var indexBuffer = -1
    var fromTextureLocation = -1
    var toTextureLocation = -1
    var progressLocation = -1
    var mvpLocation = -1
    /**
     * Starts as identity; the renderer overwrites it each frame before uploading it to mvpMatrix.
     */
    val matrix = FloatArray(16)

    init {
        Matrix.setIdentityM(matrix,0)
    }
    open fun compileShaders(){
        val v_shader = """#version 310 es
            |precision mediump float;
            |layout (location=0) in vec4 aPosition;
            |layout (location=1) in vec4 aTextCoord;
            |uniform mat4 mvpMatrix;
            |out vec2 textcoord;
            |void main() {
            |gl_Position  = mvpMatrix*aPosition;
            |textcoord = aTextCoord.xy;
            |}
            |""".trimMargin()
        // The first %s receives getUniformDeclarations and the second getTransitionCode, so
        // subclass uniforms are declared before use and the transition function comes after
        // getFromColor and getToColor, which it calls.
        val f_shader = String.format("""#version 310 es
            |precision mediump float;
            |out vec4 FragColor;
            |in vec2 textcoord;
            |uniform sampler2D fromTexture;
            |uniform sampler2D toTexture;
            |uniform float progress;
            |
            |%s
            |highp vec4 getFromColor(in vec2 uv){
            |   highp vec4 fromColor = texture(fromTexture,uv);
            |   return fromColor;
            |}
            |highp vec4 getToColor(in vec2 uv){
            |   highp vec4 toColor = texture(toTexture,uv);
            |   return toColor;
            |}
            |
            |%s
            |void main() {
            |FragColor = transition(textcoord);
            |}""".trimMargin(),getUniformDeclarations(), getTransitionCode())
        // A GL_NONE result from loadShader is treated as failure and aborts compilation with an
        // exception.
        val building_v_s = GlUtils.loadShader(GLES30.GL_VERTEX_SHADER,v_shader)
        if(building_v_s == GLES30.GL_NONE){
            throw RuntimeException("create v_shader failed")
        }
        val building_f_s = GlUtils.loadShader(GLES30.GL_FRAGMENT_SHADER,f_shader)
        if(building_f_s == GLES30.GL_NONE){
            throw RuntimeException("create f_shader failed")
        }
        // stays 0 when the fragment shader could not be created
        var program = 0
        if(building_f_s != GLES30.GL_NONE){
            program = GLES30.glCreateProgram()
            GlUtils.checkGlError("glCreateProgram")
            if (program == 0) {
                throw RuntimeException("creat program failed")
            }
            GLES30.glAttachShader(program, building_v_s)
            GlUtils.checkGlError("glAttachShader")
            GLES30.glAttachShader(program, building_f_s)
            GlUtils.checkGlError("glAttachShader")
            GLES30.glLinkProgram(program)
            val linkStatus = IntArray(1)
            GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0)
            if (linkStatus[0] != GLES30.GL_TRUE) {
                throw RuntimeException("can't link program：${GLES30.glGetProgramInfoLog(program)}")
            }
            // After linking, the program keeps its executable, so the shader objects can be
            // detached and deleted.
            GLES30.glDetachShader(program, building_v_s)
            GLES30.glDetachShader(program, building_f_s)
            GLES30.glDeleteShader(building_v_s)
            GLES30.glDeleteShader(building_f_s)
        }
        programId = program
        ready = 1
        // A location is -1 when the uniform is absent or unused in the linked program; glUniform
        // calls given -1 are ignored.
        fromTextureLocation = GLES30.glGetUniformLocation(programId,"fromTexture")
        toTextureLocation = GLES30.glGetUniformLocation(programId,"toTexture")
        progressLocation = GLES30.glGetUniformLocation(programId,"progress")
        mvpLocation = GLES30.glGetUniformLocation(programId,"mvpMatrix")
    }
    open fun getUniformDeclarations():String{
        return ""
    }
    abstract fun getTransitionCode(): String
    open fun bindUniforms(){}

    fun createBuffers() {
        this.compileShaders()

        val vaoArray = IntArray(1)
        vaoArray[0] = vertexArray
        GLES30.glGenVertexArrays(1,vaoArray,0)
        vertexArray = vaoArray[0]
        GlUtils.checkGlError("gen vao $vertexArray")

        GLES30.glBindVertexArray(vertexArray)
        GlUtils.checkGlError("bind vao $vertexArray")

        val vboArray = IntArray(2)
        vboArray[0] = vertexBuffer
        vboArray[1] = indexBuffer

        GLES30.glGenBuffers(2,vboArray,0)
        vertexBuffer = vboArray[0]
        indexBuffer = vboArray[1]

        val vertices = GlUtils.VERTICES
        val vertexBufferti = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices)
        vertexBufferti.position(0)
        vertexBufferti.position(0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER,vertexBuffer)
        // Size in bytes is the float count times 32/8, so 16 floats give 64 bytes.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,vertexBufferti.capacity()*Float.SIZE_BITS/Byte.SIZE_BITS,vertexBufferti,GLES30.GL_STATIC_DRAW)
        GlUtils.checkGlError("bind buffer")

        // Binding the element buffer while the vertex array is bound stores it in that vertex
        // array, so drawing only needs the array bound.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER,indexBuffer)
        // Two triangles, 0-1-2 and 3-2-1, share the edge between vertices 1 and 2 to cover a
        // four-vertex quad.
        val indices = intArrayOf(0,1,2,3,2,1)
        val elementBufferti = ByteBuffer.allocateDirect(indices.size * Int.SIZE_BYTES).order(ByteOrder.nativeOrder()).asIntBuffer().put(indices)
        elementBufferti.position(0)
        elementBufferti.position(0)
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER,elementBufferti.capacity()*Int.SIZE_BITS/Byte.SIZE_BITS,elementBufferti,GLES30.GL_STATIC_DRAW)
        GlUtils.checkGlError("bind element")

        // each vertex holds 2 position floats followed by 2 texture coordinate floats
        GLES30.glEnableVertexAttribArray(0)
        GLES30.glVertexAttribPointer(0,2,GLES30.GL_FLOAT, false,4 * Float.SIZE_BYTES,0)
        GLES30.glEnableVertexAttribArray(ready)
        // Stride is 16 bytes for both attributes; texture coordinates start 8 bytes in, after the
        // two position floats.
        GLES30.glVertexAttribPointer(ready,2,GLES30.GL_FLOAT, false,4 * Float.SIZE_BYTES,2 * Float.SIZE_BYTES)

        // The array buffer can be unbound here because the attribute pointers already hold it; the
        // element buffer stays recorded in the vertex array.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER,0)
        GLES30.glBindVertexArray(0)
    }
}
