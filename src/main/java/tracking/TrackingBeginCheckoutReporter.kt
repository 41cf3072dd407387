package tracking

/**
 * Delegates the begin-checkout event directly to the tracker; this class keeps no state.
 */
class TrackingBeginCheckoutReporter(private val trackingRepository: EventTracker) {
    fun trackBeginCheckout() {
        trackingRepository.trackBeginCheckout()
    }
}
