/*
 * Shows the clip editor's export screen, whose one button shares the finished video through the
 * system share sheet as a content URI.
 */
package app.edit.clip

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import app.ads.PageTracker
import com.rallevex.slideshow.R
import java.io.File

class ExportFragment : BaseEditFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.bt_sharing).setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority has to match a FileProvider declared for the app and the file has to
            // lie in one of its configured paths, or getUriForFile throws. The read-grant flag
            // lets the receiving app open the URI.
            val videoUri = FileProvider.getUriForFile(requireContext(), "com.rallevex.slideshow.fileprovider", File(viewModel.media.videoUrl))
            intent.putExtra(
                    Intent.EXTRA_STREAM,
                    videoUri
            )
            intent.type = "video/*"
            startActivity(intent)
        }
        // Page tracking starts here and is closed in onDestroyView, so it follows the view's
        // lifetime.
        PageTracker.startPage("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PageTracker.endPage("")
    }

    override fun handleBack() {
        // Back on this screen ends the whole editor activity rather than returning to an earlier
        // step.
        requireActivity().finish()
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_clip_export

}
