/*
 * Internal class whose only member is State, a source-retention annotation dropped at compile
 * time.
 */
package com.rallevex.player.util

internal class AudioTimestampPoller {

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

}
