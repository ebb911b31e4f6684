/*
 * Dispatches click ids from the album screen. Ids 13 and 4 build media from the view model and
 * import it: 13 returns the media as a result, while 4 opens an editor. Id -1 closes the activity.
 * Ids 2 and 3 switch between the media and group fragments, turning the cover icon half a turn.
 */
package app.album.action

import android.animation.ObjectAnimator
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.fragment.album.MediaFragment

class NavigationClickHandler(
    val activity: AlbumActivity,
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (id) {
            13 -> {
                activity.binding.fragmentContainer.findNavController()
                    .run {
                        // Nothing happens unless the media fragment is showing, since its dialog
                        // and selection are needed.
                        if (currentDestination?.label == "MediaFragment") {
                            ((activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments[0] as MediaFragment).hideDialog()
                            // The cast on the line above assumes the first child fragment of the
                            // nav host is the MediaFragment.
                            val mediaModel = activity.viewModel.buildMediaModel()
                            AlbumActivity.showImportDialog(activity)
                            // processMedia gets ImportResultAction as its completion step, so the
                            // result is only set once processing is done.
                            activity.viewModel
                                .processMedia(mediaModel, ImportResultAction(this@NavigationClickHandler, mediaModel))
                        }
                    }
            }

            -1 -> activity.finish()
            4 -> activity.binding.fragmentContainer.findNavController()
                .run {
                    if (currentDestination?.label == "MediaFragment") {
                        ((activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments[0] as MediaFragment).hideDialog()
                        val mediaModel = activity.viewModel.buildMediaModel()
                        AlbumActivity.showImportDialog(activity)
                        // Same flow as id 13, except that completion opens an editor through
                        // ImportMediaAction.
                        activity.viewModel
                            .processMedia(mediaModel, ImportMediaAction(this@NavigationClickHandler, mediaModel))
                    }
                }

            2 -> activity.binding.fragmentContainer.findNavController()
                .run {
                    if (currentDestination?.label == "MediaFragment") {
                        val icon = activity.binding.coverImage
                        // The turn starts from the current rotation, so repeated toggles add up: 0
                        // to 180, then 180 to 360.
                        ObjectAnimator.ofFloat(
                            icon,
                            View.ROTATION,
                            icon.rotation,
                            icon.rotation + 180f
                        ).apply {
                            duration = 300
                        }.start()
                        navigate(R.id.action_mediaFragment_to_groupFragment)
                        // The generic album title stays until MediaSelectionFlow posts a specific
                        // album name.
                        activity.viewModel.albumTitle.value =
                            activity.getString(R.string.album)
                    }
                }

            // Unlike id 2, this branch does not check the current destination before navigating.
            3 -> {
                val icon = activity.binding.coverImage
                ObjectAnimator.ofFloat(
                    icon,
                    View.ROTATION,
                    icon.rotation,
                    icon.rotation + 180f
                ).apply {
                    duration = 300
                }.start()
                activity.binding.fragmentContainer.findNavController()
                    .navigate(R.id.action_groupFragment_to_mediaFragment)
            }
        }
    }
}
