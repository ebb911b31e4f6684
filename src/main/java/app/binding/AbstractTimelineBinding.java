/*
 * Base binding for a timeline strip. It exposes a divider view, an action MaterialButton and a
 * TimelineBar as final fields, assigned once in the constructor. It has no bound variables of its
 * own.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTimelineBinding extends ViewDataBinding {

	/**
	 * The order is divider, actionButton, timeline. TimelineBinding therefore passes bindings[1],
	 * [3] and [2], in parameter order rather than index order.
	 */
	public AbstractTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View divider, com.google.android.material.button.MaterialButton actionButton, com.rallevex.slideshow.ui.widget.timeline.TimelineBar timeline
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.divider = divider;
		this.actionButton = actionButton;
		this.timeline = timeline;
	}


    // fields
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final com.rallevex.slideshow.ui.widget.timeline.TimelineBar timeline;
}
