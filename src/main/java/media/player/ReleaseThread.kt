/*
 * Releases the worker's loader and providers, queues decoder and session release via runWhenReady,
 * then quits the worker and waits for it to end.
 */
package media.player

class ReleaseThread(val worker: PlayerThread) : Runnable {
    override fun run() {
        worker.loader.release()
        worker.bitmapProvider = null
        worker.listener = null
        worker.runWhenReady {
            val mgr = worker.streamManager
            val d = mgr.stream.getDecoder()
            d.release()
            val s = mgr.session
            s.release()
        }
        worker.quitSafely()
        worker.join()
    }
}
