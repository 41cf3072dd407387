package tracking

/**
 * Delegates starting directly to the tracker; this class keeps no state.
 */
class TrackingStartReporter(private val trackingRepository: EventTracker) {
    fun startTracking() {
        trackingRepository.trackSearch()
    }
}
