/*
 * Base for players, holding a Context and a MediaSource timeline. rewind and releaseResources do
 * nothing unless overridden.
 */
package media.callback

import android.content.Context
import app.media.model.MediaSource

abstract class PlayerBase(val context: Context){
    var timeline:MediaSource = MediaSource()
    /**
     * This is a delegated alias, so reads and writes go to the timeline property.
     */
    var source by this::timeline

    open fun rewind() {}

    open fun releaseResources() {}

}
