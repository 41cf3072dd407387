/*
 * Defines a closed set of analytics events. Events without data are singleton objects, and events
 * with data are data classes, so they get value equality. Because the class is sealed, a `when`
 * over an event can be checked for completeness.
 */
package nl.pelvelor.sport1.domain.tracking.model

import java.io.Serializable

/**
 * Every subclass inherits Serializable, so any new field must also be serializable. A deserialized
 * plain object can be a separate instance, so test singletons with `is` rather than `===`.
 */
sealed class TrackingEvent : Serializable {

    object FollowRemove : TrackingEvent()

    data class VodCategory(val categoryName: String) : TrackingEvent()

    object ForgotPassword : TrackingEvent()

    object FollowAdd : TrackingEvent()

    object ChangePassword : TrackingEvent()

    object Register : TrackingEvent()

    object Logout : TrackingEvent()

    object EpgFollowCancel : TrackingEvent()

    object EpgFollowOk : TrackingEvent()

    /**
     * No range is enforced on day here.
     */
    data class EpgDay(val day: Int) : TrackingEvent()

    data class FollowChannel(val channel: String) : TrackingEvent()

    data class FollowTime(val time: String) : TrackingEvent()

    data class PlayLive(
        val channelId: Int,
        val channelName: String,
        val programName: String
    ) : TrackingEvent()

    data class PlayMissed(
        val videoId: Int,
        val videoTitle: String,
        val videoCategory: String
    ) : TrackingEvent()

    /**
     * videoTag is the only nullable payload field, so consumers must handle null.
     */
    data class PlayVod(
        val videoId: Int,
        val videoTitle: String,
        val videoTag: String?,
        val videoCategory: String
    ) : TrackingEvent()

    /**
     * free and subscription are independent flags, so both may be true or both false.
     */
    data class PlayStream(
        val streamId: Int,
        val streamName: String,
        val free: Boolean,
        val subscription: Boolean
    ) : TrackingEvent()

    data class LoginStart(val providerId: Int, val providerName: String) : TrackingEvent()

    data class LoginSuccess(val providerId: Int, val providerName: String) : TrackingEvent()

    data class LoginFailed(
        val providerId: Int,
        val providerName: String,
        val error: String
    ) : TrackingEvent()

    data class OpenBanner(val campaign: String) : TrackingEvent()
}
