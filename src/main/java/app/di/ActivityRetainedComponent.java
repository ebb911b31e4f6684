/*
 * Retained Dagger component that exposes its activity component builder to Hilt's
 * ActivityComponentManager.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component kept across configuration changes of one activity; it builds that activity's component.
 */
public abstract class ActivityRetainedComponent implements GeneratedComponent,
        dagger.hilt.android.components.ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    public abstract ActivityComponentBuilder activityBuilder();

    /**
     * Entry point Hilt's manager calls; it forwards to the abstract builder method the generated
     * subclass provides.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return activityBuilder();
    }
}
