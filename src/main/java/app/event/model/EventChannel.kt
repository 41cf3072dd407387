/*
 * Serializable channel record with id, name, optional light and dark images, and a main flag.
 */
package app.event.model

import java.io.Serializable

data class EventChannel(
  val channelId: Int,
  val channelName: String,
  val channelImageLight: String?,
  val channelImageDark: String?,
  val mainChannel: Boolean,
) : Serializable
