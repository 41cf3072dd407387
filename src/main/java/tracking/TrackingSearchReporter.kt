package tracking

/**
 * Delegates the search event directly to the tracker; this class keeps no state.
 */
class TrackingSearchReporter(private val trackingRepository: EventTracker) {
    fun trackSearch() {
        trackingRepository.trackSearch()
    }
}
