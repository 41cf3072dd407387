/*
 * Serializable event record holding its channels and an optional id, start and end time.
 */
package app.event.model

import java.io.Serializable

data class StreamEvent(
  val id: Int?,
  val channels: List<EventChannel>,
  val startTime: Long?,
  val endTime: Long?,
) : Serializable
