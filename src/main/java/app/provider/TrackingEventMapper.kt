/*
 * Turns any TrackingEvent into a TrackingEntity through one entry point. Playback and login events
 * go to the injected per-kind mappers. Events with a single value are built inline as one
 * key-value pair. Events with no data become an entity that has only a name, through
 * buildSimpleEntity. The caller gets the same entity shape whichever path runs.
 */
package app.provider

import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

/**
 * Playback and login subtypes are delegated to the mappers passed in here. PlayVod and PlayMissed
 * share one mapper.
 */
class TrackingEventMapper(
    private val eventPlayMapper: PlayVodTrackingMapper,
    private val eventPlayLiveMapper: PlayLiveTrackingMapper,
    private val eventPlayStreamMapper: PlayStreamTrackingMapper,
    private val eventLoginMapper: LoginTrackingMapper,
    private val eventPageErrorMapper: PageErrorTrackingMapper
) {
    /**
     * The when is returned as a value and has no else branch, so it must cover every TrackingEvent
     * subtype; a new subtype will not compile until it is mapped here. Inline branches convert
     * non-text values with toString: EpgDay with day 2 gives eventName "epg_day" with day="2".
     * Text values such as FollowTime's time and FollowChannel's channel pass through unchanged.
     * The event name and key can differ, as with open_banner, which uses key "campaign".
     */
    fun map(trackingEvent: TrackingEvent): TrackingEntity {
        return when (trackingEvent) {
            is TrackingEvent.PlayVod -> eventPlayMapper.mapPlayVod(trackingEvent)
            is TrackingEvent.PlayMissed -> eventPlayMapper.mapVideoTitle(trackingEvent)
            is TrackingEvent.PlayLive -> eventPlayLiveMapper.mapPlayLive(trackingEvent)
            is TrackingEvent.PlayStream -> eventPlayStreamMapper.mapPlayStream(trackingEvent)
            is TrackingEvent.LoginStart -> eventLoginMapper.mapLoginStart(trackingEvent)
            is TrackingEvent.LoginSuccess -> eventLoginMapper.mapLoginSuccess(trackingEvent)
            is TrackingEvent.LoginFailed -> eventLoginMapper.mapLoginFailed(trackingEvent)
            is TrackingEvent.VodCategory -> TrackingEntity(
                eventName = "vod_category",
                parameters = listOf(
                    TrackingKeyValueEntity(
                        key = "vod_category",
                        value = trackingEvent.categoryName
                    )
                )
            )
            is TrackingEvent.OpenBanner -> TrackingEntity(
                eventName = "open_banner",
                parameters = listOf(
                    TrackingKeyValueEntity(
                        key = "campaign",
                        value = trackingEvent.campaign
                    )
                )
            )
            is TrackingEvent.EpgDay -> TrackingEntity(
                eventName = "epg_day",
                parameters = listOf(
                    TrackingKeyValueEntity(
                        key = "day",
                        value = trackingEvent.day.toString()
                    )
                )
            )
            is TrackingEvent.EpgFollowOk -> buildSimpleEntity("epg_follow_ok")
            is TrackingEvent.EpgFollowCancel -> buildSimpleEntity("epg_follow_cancel")
            is TrackingEvent.FollowTime -> TrackingEntity(
                eventName = "follow_time",
                parameters = listOf(
                    TrackingKeyValueEntity(
                        key = "time",
                        value = trackingEvent.time
                    )
                )
            )
            is TrackingEvent.FollowChannel -> TrackingEntity(
                eventName = "follow_channel",
                parameters = listOf(
                    TrackingKeyValueEntity(
                        key = "channel",
                        value = trackingEvent.channel
                    )
                )
            )
            is TrackingEvent.FollowAdd -> buildSimpleEntity("follow_add")
            is TrackingEvent.FollowRemove -> buildSimpleEntity("follow_remove")
            is TrackingEvent.Register -> buildSimpleEntity("register")
            is TrackingEvent.ChangePassword -> buildSimpleEntity("change_password")
            is TrackingEvent.ForgotPassword -> buildSimpleEntity("forgot_password")
            is TrackingEvent.Logout -> buildSimpleEntity("logout")
        }
    }

    /**
     * Events with no data carry null parameters, not an empty list, so anything reading
     * TrackingEntity must handle a null parameter list.
     */
    private fun buildSimpleEntity(name: String): TrackingEntity {
        return TrackingEntity(
            eventName = name,
            parameters = null
        )
    }

    companion object
}
