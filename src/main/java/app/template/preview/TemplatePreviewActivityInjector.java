/*
 * Injection hook that the template-preview base activity casts its component to.
 */
package app.template.preview;

import com.rallevex.slideshow.template.prview.TemplatePreviewActivity;

public interface TemplatePreviewActivityInjector {
    void inject(TemplatePreviewActivity templatePreviewActivity);
}
