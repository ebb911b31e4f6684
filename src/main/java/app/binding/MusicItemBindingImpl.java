/*
 * Binds a Music item to a list row. The button is shown only for the selected track, and the name,
 * duration and singer texts come straight from the item. setMusic stores the item, sets dirty bit
 * 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings snapshots and clears the
 * bits under the lock, then rewrites the button and the three texts if either bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.rallevex.slideshow.model.Music;
import com.rallevex.slideshow.ui.widget.ProgressableImageView;

import com.rallevex.slideshow.R;
import app.ui.binding.BindingAdapters;

public class MusicItemBindingImpl extends MusicItemBinding {

    /**
     * Only the cover is listed, at slot 5; the constructor reads slots 0 to 4 for the root, name,
     * singer, duration and button.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.image_button, 5);
    }

    /**
     * Bit 1 means the music changed and bit 2 means a full rebind; any nonzero value counts as
     * pending.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public MusicItemBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 6, viewIdMap));
    }

    private MusicItemBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        // Slot 4 is the button, 5 the cover, 1 the name, 3 the duration and 2 the singer, matching
        // the base constructor's parameter order rather than slot order.
        super(bindingComponent, view, 0, (MaterialButton) objects[4], (ProgressableImageView) objects[5], (AppCompatTextView) objects[1], (AppCompatTextView) objects[3], (AppCompatTextView) objects[2]);
        this.button.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.durationText.setTag(null);
        this.singerText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Only the invalidation bit is set, so the first pass clears the texts and hides the
            // button when no music has been set yet.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMusic(Music music) {
        // Stored before flagging, so the scheduled pass reads this track.
        this.mMusic = music;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        // BR id of the music variable
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Music music = mMusic;
        java.lang.String musicDuration = null;
        java.lang.String musicMusicName = null;
        java.lang.String musicSingerName = null;
        boolean musicSelected = false;

        if ((dirtyFlags & 3L) != 0) {
            // With a null music all three texts are set to null and the button stays hidden, which
            // removes values left by an earlier track.
            if (music != null) {
                // read music.duration
                musicDuration = music.getDuration();
                // read music.musicName
                musicMusicName = music.getMusicName();
                // read music.singerName
                musicSingerName = music.getSingerName();
                // read music.selected
                musicSelected = music.getSelected();
            }
        }
        // Example: setMusic on a fresh binding before its first pass leaves dirtyFlags at 3 (bits
        // 1 and 2); 3 & 3 is nonzero, so one pass covers both requests.
        if ((dirtyFlags & 3L) != 0) {
            BindingAdapters.setVisible(this.button, musicSelected);
            TextViewBindingAdapter.setText(this.nameText, musicMusicName);
            TextViewBindingAdapter.setText(this.durationText, musicDuration);
            TextViewBindingAdapter.setText(this.singerText, musicSingerName);
        }
    }
}
