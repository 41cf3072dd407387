/*
 * Forwards each tracking event unchanged to the injected event tracker, adding no logic.
 */
package tracking

import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class TrackingEventReporter(private val trackingRepository: EventTracker) {
    fun trackEvent(trackingEvent: TrackingEvent) {
        trackingRepository.trackEvent(trackingEvent)
    }
}
