package tracking

/**
 * Delegates the reset directly to the tracker; this class keeps no state.
 */
class TrackingResetReporter(private val trackingRepository: EventTracker) {
    fun resetTracking() {
        trackingRepository.trackBeginCheckout()
    }
}
