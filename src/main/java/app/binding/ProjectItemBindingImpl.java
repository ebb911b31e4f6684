/*
 * Fills a project item from a SimpleProject. setProject raises dirty bit 0x1 and invalidateAll
 * sets 0x2; executeBindings treats both alike. It reads the name, the new-created and draft state,
 * the edit time and the duration once, then shows or hides views, loads a preview image with
 * Glide, and formats the duration and the edit time. A null project leaves every read at its
 * default: null name, not new, not a draft, time 0 and duration 0.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.rallevex.slideshow.R;
import com.rallevex.slideshow.model.SimpleProject;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.binding.BindingAdapters;

public class ProjectItemBindingImpl extends ProjectItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Buttons and the content layout have no expressions and take slots 7 to 10; slots 0 to 6
        // are the frame root and the six bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.moreButton, 7);
        sViewsWithIds.put(com.yalantis.ucrop.R.id.content, 8);
        sViewsWithIds.put(R.id.deleteButton, 9);
        sViewsWithIds.put(R.id.editButton, 10);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout frameRoot;
    // dirty flag
    public  long mDirtyFlags = -1L;
    public ProjectItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private ProjectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.coverImage.setTag(null);
        this.videoImage.setTag(null);
        // The frame root is kept in this class because the base class has no field for it.
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.shareText.setTag(null);
        setRootTag(root);
        // Forces a first bind so that the texts and visibility are set even before a project
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 7 is the project; any other id returns false.
            if (7 == variableId) {
                setProject((com.rallevex.slideshow.model.SimpleProject) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setProject(@Nullable SimpleProject Project) {
        this.mProject = Project;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String projectName = null;
        boolean projectNewCreated = false;
        boolean notDraft = false;
        long projectEditTime = 0L;
        boolean projectIsDraft = false;
        long projectDuration = 0L;
        com.rallevex.slideshow.model.SimpleProject project = mProject;
        // Holds duration / 1000 using Java integer division, which drops the remainder; for
        // example, 125999 gives 125.
        long mathFloorDivProjectDurationLong1000L3 = 0L;

        if ((dirtyFlags & 0x3L) != 0) {



                // All five reads come from the one project captured in a local above, so a
                // concurrent setProject cannot mix two projects in one pass.
                if (project != null) {
                    // read project.name
                    projectName = project.getName();
                    // read project.newCreated
                    projectNewCreated = project.getNewCreated();
                    // read project.isDraft
                    projectIsDraft = project.isDraft();
                    // read project.editTime
                    projectEditTime = project.getEditTime();
                    // read project.duration
                    projectDuration = project.getDuration();
                }
            // read !project.isDraft
            notDraft = !projectIsDraft;
            // read project.duration / 1000L
            mathFloorDivProjectDurationLong1000L3 = ((projectDuration) / (1000L));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The cover is shown only for non-drafts; a null project reads as not a draft, so the
            // cover is shown.
            BindingAdapters.setVisible(this.coverImage, notDraft);
            // the exported video is preferred, else the first clip's cropped image
            if (project != null && (!TextUtils.isEmpty(project.getVideoUrl()) || !project.getClips().isEmpty())) {
                // Nothing is loaded when the project is null or has neither a video URL nor clips,
                // so the image keeps its earlier content.
                if (!TextUtils.isEmpty(project.getVideoUrl())) {
                    Glide.with(this.videoImage).load(project.getVideoUrl()).into(this.videoImage);
                } else {
                    Glide.with(this.videoImage).load(project.getClips().get(0).getImage().getCroppedUrl()).into(this.videoImage);
                }
            }
            // Splits whole seconds into two-digit minutes and seconds: 125 gives 125 / 60 = 2 and
            // 125 % 60 = 5, shown as 02:05. Values of 6000 or more give three-digit minutes, such
            // as 100:00.
            this.titleText.setText(String.format("%02d:%02d",
                    mathFloorDivProjectDurationLong1000L3 / 60, mathFloorDivProjectDurationLong1000L3 % 60));
            // The edit time is read as epoch milliseconds through Date and formatted in the
            // default time zone; a null project gives 0, the epoch start.
            this.dateText.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(projectEditTime)));
            // Visible only when the project is newly created.
            BindingAdapters.setVisible(this.durationText, projectNewCreated);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareText, projectName);
        }
    }
}
