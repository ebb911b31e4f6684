/*
 * Holds the main screen's guide flag and its permission check. guidePreference wraps the guide key
 * of the preferences file, with a default of true. refreshPermissionState posts a value chosen by
 * whether storage can be read.
 */
package app.ui.main.base

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import ui.adapter.Event
import app.bitmap.cache.PreferenceLiveData
import app.di.BaseViewModel
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TabItem
import com.rallevex.slideshow.ui.activity.App

class MainViewModel(application: Application) : BaseViewModel(application) {

    val guidePreference: PreferenceLiveData

    val guideState = MutableLiveData<Event<Unit>>()

    init {
        TabItem(R.drawable.tabtab, R.string.template, "template")
        TabItem(R.drawable.tabtab1, R.string.my, "my")
        guidePreference = PreferenceLiveData(
            getApplication<App>().getSharedPreferences("slideshow", Context.MODE_PRIVATE),
            "guide_one",
            true
        )

    }

    /**
     * Posts 2 when read access is granted and 1 otherwise. These match the menu ids
     * MainMenuHandler acts on: 1 requests permissions and 2 opens the album.
     */
    fun refreshPermissionState() {
         postEvent(
             if (getApplication<Application>().checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                 2
             } else {
                 1
             }
         )
    }


}
