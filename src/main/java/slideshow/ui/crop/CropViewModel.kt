/*
 * Crop screen view model that adds nothing beyond BaseViewModel.
 */
package slideshow.ui.crop

import android.app.Application
import app.di.BaseViewModel

class CropViewModel(application: Application) : BaseViewModel(application)
