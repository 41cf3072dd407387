/*
 * Serializable value holder for one stream: its competition, channel id, start, stop and kickoff
 * times, access flags and an optional StreamEvent.
 */
package app.event.model

import java.io.Serializable

data class Stream(
  val id: Int,
  val title: String,
  val competitionId: Int,
  val competition: String,
  val competitionLogo: String,
  val channelId: Int,
  val startTime: Long,
  val stopTime: Long,
  val kickoffTime: Long,
  val free: Boolean,
  val paid: Boolean,
  val uefaId: String?,
  val goOnly: Boolean,
  val event: StreamEvent?,
) : Serializable
