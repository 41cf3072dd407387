package tracking

import app.session.SessionState
import app.session.TrackingPage
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

/**
 * Where the app's tracking goes; FirebaseEventTracker is the implementation.
 */
interface EventTracker {
    fun trackEvent(tracking: TrackingEvent)

    fun trackSearch()

    fun trackBeginCheckout()

    fun trackPage(trackingPage: TrackingPage)

    fun trackProperty(trackingProperty: SessionState)

    fun trackPurchase()
}
