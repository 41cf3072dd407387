/*
 * Three stream kinds: UNKNOWN, LIVE and VOD.
 */
package conviva.proxy;

public enum StreamType {
    UNKNOWN,
    LIVE,
    VOD
}
