package d.a.a.edit

import app.edit.clip.MusicEditFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.AudioModel

/**
 * The selected audio is not used here; a new MusicEditFragment replaces R.id.fragment under
 * activity.fragmentTag.
 */
class AudioSelectedHandler(val activity: EditActivity): Function1<AudioModel, Unit> {
    override fun invoke(p1: AudioModel) {
        val transaction = o.o.a.a(activity.supportFragmentManager)
        transaction.g(
            R.id.fragment,
            MusicEditFragment(),
            activity.fragmentTag
        )
        transaction.e()
    }
}
