/*
 * Immutable model of one programme entry: channel, text, times, playing state with progress, geo
 * object, optional stream event and access flags.
 */
package app.epg.cache

import app.content.GeoObject
import app.event.model.StreamEvent
import channels.ActionType

/**
 * Only event and uefaId are nullable; duration and startTimeDisplayText are already strings when
 * the model is built.
 */
data class EpgItemModel(
        val channelId: Int,
        val channelName: String,
        val name: String,
        val description: String,
        val startTime: Long,
        val endTime: Long,
        val duration: String,
        val live: Boolean,
        val startTimeDisplayText: String,
        val isCurrentlyPlaying: Boolean,
        val currentlyPlayingProgress: Int,
        val isFutureItem: Boolean,
        val geoObject: GeoObject,
        val event: StreamEvent?,
        val multiDayEpg: Boolean,
        val freeOrPaid: Boolean,
        val actionType: ActionType,
        val uefaId: String?
)
