/*
 * Injection hook that the template-edit base activity casts its component to.
 */
package app.template.edit;

import com.rallevex.slideshow.template.edit.TemplateEditActivity;

public interface TemplateEditActivityInjector {
    void inject(TemplateEditActivity templateEditActivity);
}
