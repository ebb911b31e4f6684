/*
 * Root Dagger component: it injects App and hands out the builder for retained components through
 * Hilt's wrapper entry point.
 */
package app.di;

import com.rallevex.slideshow.ui.activity.App;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-wide component that App holds; Hilt's managers reach the retained components
 * through retainedComponentBuilder.
 */
public abstract class ApplicationComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint {
    /**
     * Called from BaseApplication.onCreate before the superclass start-up runs.
     */
    public abstract void injectApp(App app);

    public abstract ActivityRetainedComponentBuilder activityRetainedBuilder();

    /**
     * Implements Hilt's entry point by forwarding to the abstract builder, so the retained
     * component manager never sees the generated type.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return activityRetainedBuilder();
    }
}
