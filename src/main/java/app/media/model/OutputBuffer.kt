/*
 * Contract for decode output buffers that are cleared by reset().
 */
package app.media.model

interface OutputBuffer {
    fun reset()
}
