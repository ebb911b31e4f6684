/*
 * Empty subclass of FileProvider, giving the app its own distinct provider class.
 */
package com.rallevex.ads

import androidx.core.content.FileProvider

class GDTFileProvider : FileProvider()
