/*
 * Renders the frame at the worker's position and, when the audio has a next item, releases the
 * stream manager and seeks its stream to that position.
 */
package media.player

class SeekTask(val worker: PlayerThread) : () -> Unit {
    override fun invoke() {
        worker.loader.renderFrame(worker.position)

        if (worker.timeline.audioMedia?.nextMedia != null) {
            worker.streamManager.release()
            worker.streamManager.stream.seekWithinRange(worker.position)
            worker.streamManager.released = false
        }
    }
}
