/*
 * Five playback states, from STOPPED to UNKNOWN.
 */
package conviva.proxy;

public enum PlaybackState {
    STOPPED,
    PLAYING,
    BUFFERING,
    PAUSED,
    UNKNOWN
}
