/*
 * Turns the three login events into tracking entities. Each method reads the provider id and name
 * from the event, converts the id to text with toString, and pairs both with fixed keys from the
 * companion object. A failed login adds a third pair that carries the error text. The methods keep
 * no state, so call order does not matter; TrackingEventMapper picks which one runs by the event's
 * subtype.
 */
package app.provider

import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class LoginTrackingMapper {
    /**
     * The provider id pair comes before the name pair, so a start for provider id 3 yields
     * provider_id="3", then provider_name.
     */
    fun mapLoginStart(trackingEvent: TrackingEvent.LoginStart): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_LOGIN_START,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_PROVIDER_ID, trackingEvent.providerId.toString()),
                TrackingKeyValueEntity(KEY_PROVIDER_NAME, trackingEvent.providerName)
            )
        )
    }

    fun mapLoginSuccess(trackingEvent: TrackingEvent.LoginSuccess): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_LOGIN_SUCCESS,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_PROVIDER_ID, trackingEvent.providerId.toString()),
                TrackingKeyValueEntity(KEY_PROVIDER_NAME, trackingEvent.providerName)
            )
        )
    }

    /**
     * The error pair comes last, after the same two provider pairs that start and success also
     * emit.
     */
    fun mapLoginFailed(trackingEvent: TrackingEvent.LoginFailed): TrackingEntity {
        return TrackingEntity(
            eventName = NAME_LOGIN_FAILED,
            parameters = listOf(
                TrackingKeyValueEntity(KEY_PROVIDER_ID, trackingEvent.providerId.toString()),
                TrackingKeyValueEntity(KEY_PROVIDER_NAME, trackingEvent.providerName),
                TrackingKeyValueEntity(KEY_ERROR, trackingEvent.error)
            )
        )
    }

    /**
     * These strings go into every entity of their kind, so renaming one changes what each mapped
     * event carries.
     */
    companion object {
        private const val NAME_LOGIN_START = "login_start"
        private const val NAME_LOGIN_SUCCESS = "login_success"
        private const val NAME_LOGIN_FAILED = "login_failed"
        private const val KEY_ERROR = "error"
        private const val KEY_PROVIDER_ID = "provider_id"
        private const val KEY_PROVIDER_NAME = "provider_name"
    }
}
