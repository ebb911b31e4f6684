package mediastore

import android.content.pm.ProviderInfo
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/**
 * Serves the image, audio and video files under [folder] as the device's MediaStore (authority "media")
 * for the rest of the Robolectric run: call once after the application exists, e.g. in a test's setup
 * or the start command.
 */
object MediaStoreStandIn {
    fun register(folder: File): FolderMediaStore = FolderMediaStore(folder).also {
        it.attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it)
    }
}
