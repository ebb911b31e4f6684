/*
 * Injection hook that MainActivityBase casts its component to.
 */
package app.ui.main.base;

import com.rallevex.slideshow.ui.activity.main.MainActivity;

public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
