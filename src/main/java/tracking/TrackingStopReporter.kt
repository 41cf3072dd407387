package tracking

import repository.EventTracker

/**
 * Delegates stopping directly to the tracker; this class keeps no state.
 */
class TrackingStopReporter(private val trackingRepository: EventTracker) {
    fun stopTracking() {
        trackingRepository.stopTracking()
    }
}
