package d.a.a.edit

import app.edit.clip.MusicEditFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.AudioModel

/**
 * The selected audio is not used here; a new MusicEditFragment replaces the panel in R.id.layer_two under
 * activity.fragmentTag.
 */
class AudioSelectedHandler(val activity: EditActivity): Function1<AudioModel, Unit> {
    override fun invoke(p1: AudioModel) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.layer_two,
            MusicEditFragment(),
            activity.fragmentTag
        )
        transaction.commit()
    }
}
