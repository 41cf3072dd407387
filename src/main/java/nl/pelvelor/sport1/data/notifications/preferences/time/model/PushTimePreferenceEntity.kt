/*
 * Pairs an integer push time and its label with a nullable active flag.
 */
package nl.pelvelor.sport1.data.notifications.preferences.time.model

public data class PushTimePreferenceEntity(
    val pushTime: Int?,
    val timeLabel: String?,
    val active: Boolean?,
)
