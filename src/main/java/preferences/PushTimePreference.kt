/*
 * Immutable value pairing a push time and its label with an active flag.
 */
package preferences

data class PushTimePreference(val pushTime: Int, val timeLabel: String, val active: Boolean)
