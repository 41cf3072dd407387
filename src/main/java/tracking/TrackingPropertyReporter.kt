/*
 * Passes session state unchanged to the event tracker's property tracking.
 */
package tracking

import app.session.SessionState

class TrackingPropertyReporter(private val trackingRepository: EventTracker) {
    fun trackProperty(trackingProperty: SessionState) {
        trackingRepository.trackProperty(trackingProperty)
    }
}
