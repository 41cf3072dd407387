/*
 * Passes each tracked page straight to the injected event tracker.
 */
package tracking

import app.session.TrackingPage

class TrackingPageReporter(private val trackingRepository: EventTracker) {
    fun trackPage(trackingPage: TrackingPage) {
        trackingRepository.trackPage(trackingPage)
    }
}
