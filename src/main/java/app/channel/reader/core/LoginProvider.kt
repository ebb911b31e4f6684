/*
 * Wraps the channel reader library so callers always get a String, never null.
 */
package app.channel.reader.core

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

/**
 * The app's channel (store) name, as the packaging step wrote it; empty when none was written.
 */
object LoginProvider {
    fun getChannel(context: Context): String = WalleChannelReader.getChannel(context) ?: ""
}
