/*
 * Player integrations that a config map can name to pick a proxy class.
 */
package conviva.proxy;

public enum PlayerModule {
    ExoPlayer,
    ExoPlayer3,
    Brightcove,
    NexStreaming
}
