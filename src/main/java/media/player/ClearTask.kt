/*
 * Releases the loader pipeline's renderer state, resets its output buffer and releases the
 * loader's window surface.
 */
package media.player

class ClearTask(val worker: PlayerThread) : () -> Unit {
    override fun invoke() {
        val textureRender = worker.loader
        val pipeline = textureRender.pipeline
        val state = pipeline.state
        state.release()
        val buffer = pipeline.buffer
        buffer.reset()
        textureRender.window.release()
    }
}
