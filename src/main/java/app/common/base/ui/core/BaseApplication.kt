/*
 * Builds the application's generated component on demand and injects App with it at start-up;
 * activity bases reach the same instance through generatedComponent.
 */
package app.common.base.ui.core

import ads.ui.AdsApplication
import app.di.ApplicationComponent
import app.di.ApplicationComponentImpl
import com.rallevex.slideshow.ui.activity.App
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Holds the application's DI component, which the activity bases reach through Hilt's managers.
 */
abstract class BaseApplication : AdsApplication(), GeneratedComponentManager<Any> {
    /**
     * The manager runs this lambda when the component is first needed, with a context module
     * around this application.
     */
    private val componentManager = ApplicationComponentManager {
        ApplicationComponentImpl(ApplicationContextModule(this))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as ApplicationComponent).injectApp(this as App)
        // Injection comes first, so App's fields are set before AdsApplication.onCreate runs.
        super.onCreate()
    }
}
