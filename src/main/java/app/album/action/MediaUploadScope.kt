package app.album.action

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel

/**
 * What the import progress of one AlbumViewModel.processMedia run reports to: the view model whose
 * errorEvent shows progress, and the action to run once every picture is loaded.
 */
class MediaUploadScope(val viewModel: AlbumViewModel, val finishedAction: () -> Unit)
