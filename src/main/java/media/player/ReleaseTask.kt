/*
 * Runs PlayerThread.prepareSource for its worker when invoked.
 */
package media.player

class ReleaseTask(val worker: PlayerThread) : () -> Unit {
    override fun invoke() {
        PlayerThread.prepareSource(worker)
    }
}
