/*
 * Pairs a push channel id and label with a nullable active flag.
 */
package nl.pelvelor.sport1.data.notifications.preferences.channel.model

public data class PushChannelPreferenceEntity(
    val channelId: Int?,
    val label: String?,
    val active: Boolean?,
)
