/*
 * Keeps the four views of a filter item (thumbnail, icon, badge and label) as final fields,
 * together with the FilterItem bound to them. A concrete subclass implements setFilterItem.
 * getFilterItem only reads mFilterItem, which only subclasses can assign, so it returns null until
 * one does.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.FilterItem;

public abstract class AbstractFilterItemBinding extends ViewDataBinding {

	public AbstractFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.imageview.ShapeableImageView thumbnailImage, androidx.appcompat.widget.AppCompatImageView iconImage, androidx.appcompat.widget.AppCompatImageView badgeImage, androidx.appcompat.widget.AppCompatTextView labelText
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.thumbnailImage = thumbnailImage;
		this.iconImage = iconImage;
		this.badgeImage = badgeImage;
		this.labelText = labelText;
	}

	/**
	 * Abstract so each concrete binding decides how the item reaches the four views. The
	 * annotation allows null.
	 */
	public abstract void setFilterItem(@Nullable FilterItem filterItem);


    // fields
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView thumbnailImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView badgeImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView labelText;
    @Nullable
    protected FilterItem mFilterItem;

    public FilterItem getFilterItem() {
        return mFilterItem;
    }
}
