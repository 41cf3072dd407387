package tracking

/**
 * Delegates stopping directly to the tracker; this class keeps no state.
 */
class TrackingStopReporter(private val trackingRepository: EventTracker) {
    fun stopTracking() {
        trackingRepository.trackPurchase()
    }
}
