/*
 * Runs a single GLSL filter pass that draws one input texture onto a full-screen quad, either into
 * a FrameBuffer or into whatever target is currently bound. The fragment shader is assembled from
 * a fixed template plus a custom uniform block and a `render` function, both overridable by
 * subclasses. `init` must run on the GL thread before any drawing. It compiles and links the
 * program, caches uniform locations, and builds the VAO with its vertex and index buffers. Each
 * draw then uses the program and calls the `onPrepare` hook, issues the indexed draw through
 * `bindAndDraw`, and calls the `onDraw` hook. `release` frees the GL objects and clears `ready`,
 * so a later draw through `drawWithViewport` does nothing.
 */
package app.render.filter

import android.opengl.GLES30
import android.opengl.Matrix
import android.text.TextUtils
import app.render.buffer.FrameBuffer
import app.render.util.GlUtil
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder

open class GlFilter(
    private val vertexShader: String = """#version 310 es
precision mediump float;
layout (location=0) in vec2 aPosition;
layout (location=1) in vec2 aTextCoord;
uniform mat4 mvpMatrix;
uniform mat4 transformMatrix;
out vec2 textcoord;
void main() {
gl_Position  = mvpMatrix*vec4(aPosition,0.0,1.0);
textcoord = (transformMatrix*vec4(aTextCoord,0.0,1.0)).xy;
}
""",
    private val customUniform: String = "",
    private val renderImpl: String =
        "vec4 render(vec2 uv,sampler2D renderTexture){\nreturn getTextureColor(uv,renderTexture);\n}"
) {

    /**
     * Linked program handle, or -1 when `initProgram` finds an empty shader source.
     */
    var program = 0
    var textureCoordLocation = 0
    /**
     * Uniform locations stay at -1 until `initProgram` links the program.
     */
    var inputTexLocation = -1
    var mvpLocation = -1
    var transformLocation = -1
    private val coordSize = 2
    var width = 0
    var height = 0
    /**
     * Set only after a successful link. `drawWithViewport` and `release` do nothing while it is
     * false.
     */
    protected var ready = false
    protected var textureTarget = GLES30.GL_TEXTURE_2D
    var textureId = -1

    var mvpMatrix = FloatArray(16)
    /**
     * Texture-coordinate transform sent as `transformMatrix`; `initBuffers` resets it to identity.
     */
    protected var transformMatrix = FloatArray(16)

    private var vertexBuffer = -1
    protected var vertexArray = -1
    private var indexBuffer = -1


    protected open fun onPrepare() {}

    protected open fun onDraw() {}

    // Throws if the GL call before it left an error
    inline fun checkError(op: String) {
        // For example, error code 1282 produces the message suffix "0x502".
        val error = GLES30.glGetError()
        if (error != GLES30.GL_NO_ERROR) {
            throw RuntimeException("after $op error：0x${error.toString(16)}")
        }
    }

    /**
     * Draws into the given FrameBuffer without checking `ready` or setting a viewport, then
     * rebinds the default framebuffer 0 and returns the FrameBuffer's texture so passes can be
     * chained.
     */
    fun render2(fb: FrameBuffer, inputTex: Int): Int {
        fb.bind()
        GLES30.glUseProgram(program)
        checkError("use program $program")
        onPrepare()
        checkError("draw before $program")
        bindAndDraw(inputTex)
        onDraw()
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
        GLES30.glUseProgram(0)
        return fb.textureId
    }

    /**
     * Draws into whatever framebuffer is currently bound, over the full `width` by `height` area.
     * It returns silently for a negative texture id or an unlinked program.
     */
    fun drawWithViewport(inputTex: Int) {
        if (inputTex < 0 || !ready) {
            return
        }
        GLES30.glViewport(0, 0, width, height)
        GLES30.glClearColor(0f, 0f, 1f, 1f)
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)
        GLES30.glUseProgram(program)
        checkError("use program")
        onPrepare()
        checkError("draw before $program")
        bindAndDraw(inputTex)
        onDraw()
        GLES30.glUseProgram(0)
    }

    /**
     * The first `%s` receives the custom uniform declarations and the second receives the render
     * implementation. That implementation must define `vec4 render(vec2, sampler2D)`, because
     * `main` calls it, and it may use `getTextureColor`.
     */
    protected open fun createFragmentShader(): String {
        return """#version 310 es
precision mediump float;
out vec4 FragColor;
in vec2 textcoord;
uniform sampler2D inputTexture;
vec4 getTextureColor(vec2 uv,sampler2D renderTexture){
   return texture(renderTexture,uv);
}
%s

%s
void main() {
FragColor = render(textcoord,inputTexture);
}
""".format(
            getCustomUniform(),
            getRenderImpl()
        )
    }

    protected open fun getCustomUniform() = customUniform

    /**
     * Resets `mvpMatrix` to identity on every call, so values written into `mvpMatrix` from
     * outside are replaced at each draw unless a subclass overrides this method.
     */
    protected open fun identityMatrix(): FloatArray {
        Matrix.setIdentityM(mvpMatrix, 0)
        return mvpMatrix
    }

    protected open fun getRenderImpl() = renderImpl

    fun init() = initBuffers()

    fun initBuffers() {
        // The program must be set up first because it sets `textureCoordLocation` to 1, which the
        // attribute setup below relies on.
        initProgram()

        val varray = intArrayOf(vertexArray)
        GLES30.glGenVertexArrays(1, varray, 0)
        vertexArray = varray[0]
        GlUtil.checkGlError("gen vao $vertexArray")
        GLES30.glBindVertexArray(vertexArray)
        GlUtil.checkGlError("bind vao $vertexArray")

        val varrays = intArrayOf(vertexBuffer, indexBuffer)
        GLES30.glGenBuffers(2, varrays, 0)
        vertexBuffer = varrays[0]
        indexBuffer = varrays[1]


        var vertexData = GlUtil.vertexCoords
        // Uses a direct buffer in native byte order so GL can read the floats straight from it.
        val floats = ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertexData)
        floats.position(0)
        floats.position(0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBuffer)
        GLES30.glBufferData(
            GLES30.GL_ARRAY_BUFFER, floats.capacity() * 32 / 8,
            floats, GLES30.GL_STATIC_DRAW
        )
        GlUtil.checkGlError("bind buffer")

        // Two triangles share vertices 1 and 2 to form one quad, which matches the count of 6 in
        // `bindAndDraw`.
        val indesData = intArrayOf(0, 1, 2, 3, 2, 1)
        val ints = ByteBuffer.allocateDirect(indesData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asIntBuffer()
            .put(indesData)
        ints.position(0)
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBuffer)
        GLES30.glBufferData(
            GLES30.GL_ELEMENT_ARRAY_BUFFER, ints.capacity() * 32 / 8,
            ints, GLES30.GL_STATIC_DRAW
        )
        GlUtil.checkGlError("bind element")

        GLES30.glEnableVertexAttribArray(0)
        // Each vertex is 2 position floats followed by 2 texture floats. The stride is 2*2*4 = 16
        // bytes, and the texture coordinate begins at byte offset 2*4 = 8.
        GLES30.glVertexAttribPointer(0, coordSize, GLES30.GL_FLOAT, false, coordSize * 2 * 32 / 8, 0)

        GLES30.glEnableVertexAttribArray(textureCoordLocation)
        GLES30.glVertexAttribPointer(
            textureCoordLocation, coordSize,
            GLES30.GL_FLOAT, false, coordSize * 2 * 32 / 8,
            coordSize * 32 / 8
        )

        // The element buffer binding is kept because it is stored in the VAO state, while the
        // array buffer binding can be dropped once the attribute pointers are recorded.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        GLES30.glBindVertexArray(0)
        Matrix.setIdentityM(transformMatrix, 0)
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    open fun initProgram() {
        // The check reads the constructor strings, not the overridable getters.
        if (TextUtils.isEmpty(vertexShader).or(TextUtils.isEmpty(renderImpl))) {
            program = -1
            textureCoordLocation = -1
            inputTexLocation = -1
            ready = false
            return
        }
        val vshaderCode = vertexShader
        val fshaderCode = createFragmentShader()
        var vShader = GlUtil.loadShader(GLES30.GL_VERTEX_SHADER, vshaderCode)
        if (vShader == 0) {
            throw RuntimeException("create v_shader failed")
        }
        val fShader = GlUtil.loadShader(GLES30.GL_FRAGMENT_SHADER, fshaderCode)
        if (fShader == 0) {
            throw RuntimeException("create v_shader failed")
        }
        var program = GLES30.glCreateProgram()
        GlUtil.checkGlError("glCreateProgram")
        if (program == 0) {
            throw RuntimeException("creat program failed")
        }
        GLES30.glAttachShader(program, vShader)
        GlUtil.checkGlError("glAttachShader")
        GLES30.glAttachShader(program, fShader)
        GlUtil.checkGlError("glAttachShader")
        GLES30.glLinkProgram(program)
        val linkStatus = IntArray(1)
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0)
        if (linkStatus[0] != GLES30.GL_TRUE) {
            throw RuntimeException("can't link program：${GLES30.glGetProgramInfoLog(program)}")
        }
        GLES30.glDetachShader(program, vShader)
        GLES30.glDetachShader(program, fShader)
        GLES30.glDeleteShader(vShader)
        GLES30.glDeleteShader(fShader)
        this.program = program
        // Matches `layout (location=1)` in the vertex shader; the position attribute is fixed at
        // location 0.
        textureCoordLocation = 1
        inputTexLocation = GLES30.glGetUniformLocation(program, "inputTexture")
        mvpLocation = GLES30.glGetUniformLocation(this.program, "mvpMatrix")
        transformLocation = GLES30.glGetUniformLocation(this.program, "transformMatrix")
        ready = true
    }

    /**
     * Binds the texture to unit 0 and points the `inputTexture` sampler at that unit. It uploads
     * the matrix from `identityMatrix()`, which subclasses can override per draw, and then draws
     * the 6 indices from the VAO.
     */
    protected fun bindAndDraw(inputTex: Int) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GlUtil.checkGlError("activtive texture")
        GLES30.glBindTexture(textureTarget, inputTex)
        GlUtil.checkGlError("bind texture $inputTex")
        GLES30.glUniform1i(inputTexLocation, 0)

        GLES30.glUniformMatrix4fv(mvpLocation, 1, false, identityMatrix(), 0)
        GLES30.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0)
        GlUtil.checkGlError("before bind vertex")
        GLES30.glBindVertexArray(vertexArray)
        GlUtil.checkGlError("bind vertex array $vertexArray $mvpLocation $transformLocation")
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_INT, 0)
        GlUtil.checkGlError("draw")
        GLES30.glBindVertexArray(0)
        GLES30.glBindTexture(textureTarget, 0)
        GlUtil.checkGlError("unbind")
    }

    open fun release() {
        if (!ready) return
        try {
            // Cleared before deleting, so a second call returns at once even if a delete throws.
            ready = false
            GLES30.glDeleteBuffers(2, intArrayOf(indexBuffer, vertexBuffer), 0)
            GLES30.glDeleteVertexArrays(1, intArrayOf(vertexArray), 0)
            if (textureId != -1) {
                GLES30.glDeleteTextures(1, intArrayOf(textureId), 0)
            }
            GLES30.glDeleteProgram(program)
        } catch (error: Throwable) {
            Log.w("GlFilter", "release failed", error)
        }
    }
}
