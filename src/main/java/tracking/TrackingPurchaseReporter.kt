package tracking

/**
 * Delegates the purchase event directly to the tracker; this class keeps no state.
 */
class TrackingPurchaseReporter(private val trackingRepository: EventTracker) {
    fun trackPurchase() {
        trackingRepository.trackPurchase()
    }
}
