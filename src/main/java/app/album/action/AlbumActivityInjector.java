/*
 * Callback that AlbumBaseActivity casts its generated component to so the component can inject an
 * AlbumActivity.
 */
package app.album.action;

import com.rallevex.slideshow.ui.activity.album.AlbumActivity;

public interface AlbumActivityInjector {
    void injectAlbumActivity(AlbumActivity activity);
}
