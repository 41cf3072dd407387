package tracking

import repository.EventTracker

/**
 * Delegates the reset directly to the tracker; this class keeps no state.
 */
class TrackingResetReporter(private val trackingRepository: EventTracker) {
    fun resetTracking() {
        trackingRepository.resetTracking()
    }
}
