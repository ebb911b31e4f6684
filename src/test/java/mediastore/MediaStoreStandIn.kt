/*
 * Wraps a folder in a FolderMediaStore, attaches it to the Robolectric application under the
 * MediaStore authority, and registers it with Robolectric's shadow content resolver. After that,
 * resolver calls for that authority reach this folder.
 */
package mediastore

import android.content.pm.ProviderInfo
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import java.nio.file.Files

/**
 * Serves the image, audio and video files under a folder as the device's MediaStore (authority "media")
 * for the rest of the Robolectric run: call once after the application exists, e.g. in a test's setup
 * or the start command. [register] without a folder serves a fresh temporary copy of the sample device
 * (stubs/mediastore/sample), so that what the program saves to the gallery never lands in the repository.
 */
object MediaStoreStandIn {
    private val SAMPLE = File("stubs/mediastore/sample")

    /** A new temporary folder holding a copy of the sample device. */
    fun sampleCopy(): File = Files.createTempDirectory("mediastore").toFile().also { SAMPLE.copyRecursively(it) }

    /**
     * Comparing canonical files catches the sample folder under any spelling of its path and swaps
     * in a fresh copy. The default argument is already a copy, so it passes through unchanged.
     */
    fun register(folder: File = sampleCopy()): FolderMediaStore =
        FolderMediaStore(if (folder.canonicalFile == SAMPLE.canonicalFile) sampleCopy() else folder).also {
            it.attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo().apply { authority = MediaStore.AUTHORITY })
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it)
        }
}
