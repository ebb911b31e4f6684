/*
 * When a timeline item is selected, the player seeks to that clip and the timeline highlights the
 * same index.
 */
package app.edit.clip

internal class TimelinePositionListener(
    private val owner: TimelineSetupLambda
) : (Int) -> Unit {
    override fun invoke(
        position: Int,
    ) {
        owner.fragment.viewModel.seekToClip(position)
        owner.timeline.selectIndex(position)
    }
}
