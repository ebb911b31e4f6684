/*
 * Injection entry point that BaseEditActivity.onCreate reaches through its generated component.
 */
package d.a.a.edit;

import com.rallevex.slideshow.edit.EditActivity;

public interface EditActivityInjector {
    void inject(EditActivity editActivity);
}
