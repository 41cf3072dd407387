/*
 * Plain data holder; every field, including the mainChannel flag, may be null.
 */
package nl.pelvelor.sport1.data.stream.model

data class EventChannelEntity(
    val channelId: Int?,
    val channelName: String?,
    val channelImageLight: String?,
    val channelImageDark: String?,
    val mainChannel: Boolean?
)
