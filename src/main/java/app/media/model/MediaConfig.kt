/*
 * An empty marker interface implemented by the audio and image configs.
 */
package app.media.model

interface MediaConfig {
}
