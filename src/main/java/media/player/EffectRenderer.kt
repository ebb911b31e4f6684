/*
 * Composes decoded video frames with GL: each frame goes through a base pass, an optional LUT,
 * optional text overlays and a blend pass, alternating between two framebuffers, and is then drawn
 * to the viewport or combined with a decoration texture. A transition frame runs both its outgoing
 * and incoming frames through these passes, each with its own LUT slot, and mixes them with the
 * GlTransition built by setTransition. The canvases and the three FrameBuffers are lateinit and
 * must be assigned before render. setLutBitmaps fills the LUT textures that applyEffects reads,
 * and release frees everything only while initialized is true.
 */
package media.player

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import app.media.model.CommonDecodeOutputBuffer
import app.media.model.ImageConfig
import app.media.model.MediaConfig
import app.media.model.OutputBuffer
import app.media.model.TransitionConfig
import app.media.model.TransitionDecodeOutputBuffer
import app.render.buffer.FrameBuffer
import app.media.render.filter.LutFilter
import app.render.filter.GlFilter
import app.render.filter.MultiPassFilter
import app.transition.shader.ColorTransition
import app.transition.shader.CrossfadeTransition
import app.media.render.filter.transition.DissolveTransition
import app.transition.shader.GlTransition
import app.transition.shader.WipeTransition
import app.render.util.GlUtil
import app.imageloader.overlay.Overlay as Filter
import app.imageloader.overlay.OverlayConfig as OverlayFormat

class EffectRenderer {
    // 视频尺寸配置
    var width: Int = 0
    var height: Int = 0

    // 渲染组件初始化状态
    var initialized = false
    /**
     * filtersReady reads and writes initialized through property delegation, so the two always
     * hold the same value.
     */
    var filtersReady by this::initialized

    lateinit var displayFilter: GlFilter

    // 主渲染画布实例（负责通用效果渲染）
    lateinit var commonCanvas: MultiPassFilter

    // 转场画布
    lateinit var transitionCanvas: GlTransition

    // LUT色彩映射画布
    lateinit var lutCanvas: LutFilter

    // 帧缓冲池
    lateinit var inputBuffer: FrameBuffer
    lateinit var tempOutputBuffer: FrameBuffer
    lateinit var finalOutputBuffer: FrameBuffer

    /**
     * Runs one frame through the canvas passes, using source and target as an alternating pair,
     * and returns the texture holding the result, which may be in either buffer. After each pass
     * the other buffer becomes the next target, a choice that relies on render2 returning the
     * texture of the buffer it drew into.
     */
    private fun applyEffects(
        output: CommonDecodeOutputBuffer,
        sample: MediaConfig?,
        source: FrameBuffer,
        target: FrameBuffer,
        lutTexture: Int = lutCanvas.textureId,
        mindText: Boolean
    ): Int {
        commonCanvas.run {
            plainLayer.run {
                videoHeight = output.height
                videoWidth = output.width
                fit = (sample as? ImageConfig)?.adjustFit ?: false
                flipX = (sample as? ImageConfig)?.mirror ?: false
            }
            blendLayer.run {
                videoHeight = output.height
                videoWidth = output.width
            }
            offscreenLayer.run {
                videoHeight = output.height
                videoWidth = output.width
            }
            // Example: with both LUT and text, the base pass writes source, the LUT writes target,
            // the text writes source and the blend writes target; with neither, the base pass
            // writes source and the blend writes target.
            var currentTexId = source.textureId
            mode = 1
            var currentFrameBuffer = source
            // 结果写入 source，当前纹理即 source 的纹理
            render2(currentFrameBuffer, output.imageTextureId)
            var nextFrameBuffer = target
            // An id below 1 means no LUT is loaded; setLutBitmaps stores -1 for a null bitmap, so
            // this pass is skipped.
            if (lutTexture >= 1) {
                lutCanvas.activeLutTexture = lutTexture
                val retBufferId = lutCanvas.render2(nextFrameBuffer, currentTexId)
                currentTexId = retBufferId
            }
            // 已渲染到 target 时，下一步写回 source
            if (currentTexId != source.textureId) {
                nextFrameBuffer = source
            }
            // Overlays are drawn only when mindText is set; during a transition, only one side's
            // text is shown at a time.
            if (output.texts.isNotEmpty() && mindText) {
                mode = 4
                batchLayer.filters = output.texts.map {
                    Filter(
                        it.textTextureId,
                        it.format.run {
                            OverlayFormat(
                                widht,
                                height,
                                dx,
                                dy,
                                rotation,
                                scale
                            )
                        }
                    )
                }
                batchLayer.frames = 0
                currentTexId = render2(nextFrameBuffer, currentTexId)
                nextFrameBuffer = if (currentTexId == source.textureId) target else source
            }
            // The blend step takes the animation from an ImageConfig and uses the frame's progress
            // as its amount; other configs do not set the animation.
            blendLayer.run {
                (sample as? ImageConfig)?.let { mode = it.animation }
                amount = output.progress
            }
            mode = 2
            return render2(nextFrameBuffer, currentTexId)
        }

    }

    fun release() {
        // The canvases are released only while initialized is true, and clearing the flag
        // afterwards makes a second call do nothing; transitionCanvas is checked separately
        // because setTransition may never have assigned it.
        if (initialized) {
            displayFilter.release()
            commonCanvas.release()
            lutCanvas.release()
            if (::transitionCanvas.isInitialized) {
                transitionCanvas.release()
            }
            releaseBuffers()
            initialized = false
        }
    }

    // 释放帧缓冲资源
    fun releaseBuffers() {
        // Each buffer is checked before release, so this works whether or not all three were
        // created.
        if (::inputBuffer.isInitialized) {
            inputBuffer.release()
        }
        if (::tempOutputBuffer.isInitialized) {
            tempOutputBuffer.release()
        }
        if (::finalOutputBuffer.isInitialized) {
            finalOutputBuffer.release()
        }
    }

    /**
     * 核心渲染方法，处理视频帧效果合成
     *
     * 渲染流程：
     * 1. 处理基础色彩和叠加效果（applyEffects）
     * 2. 根据输出类型选择渲染路径（普通计算或转场渲染）
     * 3. 执行最终的视口渲染
     *
     * @param buffer 渲染输出缓冲区实例，包含待渲染的帧数据
     */
    fun render(buffer: OutputBuffer, sampleConfig: MediaConfig?) {
        // 普通视频帧处理分支
        if (buffer is CommonDecodeOutputBuffer) {
            // 执行基础色彩/LUT/贴图叠加/动画效果处理
            val intermediateId = applyEffects(
                buffer,
                sampleConfig,
                inputBuffer,
                tempOutputBuffer,
                lutCanvas.textureId,
                true
            )
            // A decorateTextureId of -1 means there is no decoration, so drawWithViewport draws
            // the result with mode 0; otherwise drawOffscreen combines the decoration texture with
            // the result.
            val bgId = buffer.decorateTextureId
            if (bgId == -1) {
                commonCanvas.mode = 0
                commonCanvas.drawWithViewport(intermediateId)
            } else {
                commonCanvas.drawOffscreen(
                    bgId,
                    intermediateId
                )
            }
            return
        } else {
            // A buffer that is not a CommonDecodeOutputBuffer must be a
            // TransitionDecodeOutputBuffer with a TransitionConfig, or these casts throw
            // ClassCastException.
            sampleConfig as TransitionConfig
            val transAction = buffer as TransitionDecodeOutputBuffer
            // 转场过渡处理分支
            // 准备输入纹理参数
            val inputBuffer = inputBuffer
            val tempOutputBuffer = tempOutputBuffer
            // progress splits the transition at 0.5: below it, the outgoing frame's text and
            // decoration are used, and from 0.5 on, the incoming frame's; for example, 0.3 shows
            // the outgoing text and decoration.
            val progress = transAction.progress
            // 处理前序画面（旧场景过渡）
            val lastFrame = applyEffects(
                output = transAction.fromBuffer,
                sample = sampleConfig.fromImageConfig,
                source = inputBuffer,
                target = tempOutputBuffer,
                mindText = progress < 0.5f
            )

            // 处理后续画面（新场景过渡）
            val currentFrame =
                if (lastFrame == inputBuffer.textureId) {
                    // The incoming frame takes as its source whichever of inputBuffer and
                    // tempOutputBuffer does not hold lastFrame, so the outgoing result is not
                    // overwritten; it also reads the second LUT slot.
                    tempOutputBuffer
                } else {
                    inputBuffer
                }
            val nextFrame =
                applyEffects(
                    output = transAction.toBuffer,
                    sample = sampleConfig.toImageConfig,
                    source = currentFrame,
                    target = finalOutputBuffer,
                    lutTexture = lutCanvas.secondTextureId,
                    mindText = progress >= 0.5f
                )

            // 选择最终输出缓冲区（避免资源冲突）
            val midFrame =
                if (nextFrame == finalOutputBuffer.textureId) {
                    // midFrame is the one buffer that holds neither lastFrame nor nextFrame, so
                    // the transition can be rendered into it without overwriting either input.
                    currentFrame
                } else {
                    finalOutputBuffer
                }

            // 渲染转场效果
            transitionCanvas.let { transCanvas ->
                transCanvas.progress = progress // 设置过渡进度
                // Only the side whose text is showing supplies the decoration; without one,
                // render3 gets the two frames, and otherwise the transition goes into midFrame,
                // which drawOffscreen combines with that decoration.
                if (progress < 0.5f) {
                    if (transAction.fromBuffer.decorateTextureId == -1)
                        transCanvas.render3(
                            lastFrame,
                            nextFrame,
                        )
                    else {
                        transCanvas.renderToFrameBuffer(
                            midFrame,
                            lastFrame,
                            nextFrame
                        )
                        commonCanvas.drawOffscreen(
                            sourceTextureId = transAction.fromBuffer.decorateTextureId,
                            offScreenId = midFrame.textureId
                        )
                    }
                } else run {

                    // The second half applies the same rule, using the incoming frame's decoration
                    // texture.
                    if (transAction.toBuffer.decorateTextureId == -1)
                        transCanvas.render3(
                            lastFrame,
                            nextFrame,
                        )
                    else {
                        transCanvas.renderToFrameBuffer(
                            midFrame,
                            lastFrame,
                            nextFrame
                        )
                        commonCanvas.drawOffscreen(
                            sourceTextureId = transAction.toBuffer.decorateTextureId,
                            offScreenId = midFrame.textureId
                        )
                    }

                }
            }
        }


    }

    /**
     * 根据配置创建对应的转场渲染器
     *
     * 工厂方法，根据配置中定义的转场类型初始化相应的渲染器实例
     *
     * @param config 包含转场配置的MediaConfig对象
     */
    fun setTransition(config: MediaConfig?) {
        // Configs other than TransitionConfig leave the current transition in place.
        if (config is TransitionConfig) {
            // 释放之前的转场渲染器资源
            if (::transitionCanvas.isInitialized) {
                transitionCanvas.release()
            }
            // Types 2 and 3 build the same ColorTransition with different RGB fills, and types 5
            // and 6 build the same WipeTransition with argument 0 or 1.
            transitionCanvas = when (config.transitionType) {
                // 各种转场效果实现类
                1 -> CrossfadeTransition(// 交叉淡入淡出
                )

                2 -> ColorTransition(// 黑场过渡
                    0.0f, 0.0f, 0.0f
                )

                3 -> ColorTransition(// 白场过渡
                    1.0f, 1.0f, 1.0f
                )

                4 -> DissolveTransition()

                5 -> WipeTransition(
                    0
                )

                6 -> WipeTransition(
                    1
                )

                else -> {
                    transitionCanvas
                }
            }
            // The size is copied in before the buffers are created, so the buffers use it.
            transitionCanvas.run {
                this.width = this@EffectRenderer.width
                this.height = this@EffectRenderer.height
            }
            transitionCanvas.initBuffers()
        }
    }

    /**
     * Loads or clears the two LUT textures read by applyEffects: textureId serves normal frames
     * and the outgoing side of a transition, and secondTextureId serves the incoming side. Because
     * it issues GL calls, it needs the current GL context.
     */
    fun setLutBitmaps(firstBitmap: Bitmap?, secondBitmap: Bitmap?) {

        lutCanvas.run {
            firstEmpty = false
            // A null bitmap deletes the texture, marks the slot empty and sets its id to -1, which
            // makes applyEffects skip the LUT pass.
            if (firstBitmap == null) {
                GLES30.glDeleteTextures(1, IntArray(1) { textureId }, 0)
                firstEmpty = true
                textureId = -1
            } else {
                // A texture is created only when none exists, sized to this bitmap; texSubImage2D
                // then updates it in place, so later bitmaps must fit within that first size.
                if (textureId < 1) {
                    textureId =
                        GlUtil.createTexture(GLES30.GL_TEXTURE_2D, firstBitmap.width, firstBitmap.height)
                }
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
                GLUtils.texSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, firstBitmap)
            }
            secondEmpty = false
            if (secondBitmap == null) {
                secondEmpty = true
                GLES30.glDeleteTextures(
                    1,
                    IntArray(1) { secondTextureId },
                    0
                )
                secondTextureId = -1
            } else {
                // The second slot follows the same rules as the first.
                if (secondTextureId < 1)
                    secondTextureId =
                        GlUtil.createTexture(GLES30.GL_TEXTURE_2D, secondBitmap.width, secondBitmap.height)
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, secondTextureId)
                GLUtils.texSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, secondBitmap)
            }

        }
    }
}
