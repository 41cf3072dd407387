/*
 * Sealed parent that StreamActionButton and StreamInfo extend, letting when branch over them.
 */
package app.access

sealed class StreamItem
