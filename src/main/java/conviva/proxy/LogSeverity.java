/*
 * Two log severity levels, FATAL and WARNING.
 */
package conviva.proxy;

public enum LogSeverity {
    FATAL,
    WARNING
}
