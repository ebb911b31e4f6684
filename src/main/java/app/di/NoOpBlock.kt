/*
 * A shared callback that does nothing, for APIs that require a completion block.
 */
package app.di

object NoOpBlock : () -> Unit {
    override fun invoke() {
    }
}
