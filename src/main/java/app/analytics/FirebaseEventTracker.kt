/*
 * Turns app tracking data into Firebase Analytics calls: events and pages go through their mappers
 * to an event name and a string Bundle, session state becomes a user property, and search,
 * checkout and purchase are logged as built-in Firebase events with no parameters.
 */
package app.analytics

import app.session.SessionState
import app.session.TrackingPage
import tracking.EventTracker
import app.provider.PageTrackingMapper
import app.provider.TrackingEventMapper
import app.provider.TrackingPropertyMapper
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent

class FirebaseEventTracker(
    private val firebase: FirebaseAnalytics,
    private val trackingPageMapper: PageTrackingMapper,
    private val trackingEventMapper: TrackingEventMapper,
    private val trackingPropertyMapper: TrackingPropertyMapper
) : EventTracker {
    override fun trackEvent(tracking: TrackingEvent) {
        val data = trackingEventMapper.map(tracking)
        firebase.logEvent(data.eventName, data.buildBundle())
    }

    override fun trackSearch() = firebase.logEvent(FirebaseAnalytics.Event.SEARCH, null)

    override fun trackBeginCheckout() = firebase.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null)

    override fun trackPage(trackingPage: TrackingPage) {
        val data = trackingPageMapper.mapPage(trackingPage)
        firebase.logEvent(data.eventName, data.buildBundle())
    }

    override fun trackProperty(trackingProperty: SessionState) {
        val property = trackingPropertyMapper.map(trackingProperty)
        when {
            // A value of exactly 32 characters is set whole; a 70-character value becomes key_1
            // and key_2 with 32 characters each and key_3 with 6.
            property.value.length > 32 -> {
                setUserPropertyChunks(property.key, property.value)
            }
            else -> firebase.setUserProperty(property.key, property.value)
        }
    }

    override fun trackPurchase() {
        firebase.logEvent(FirebaseAnalytics.Event.PURCHASE, null)
    }

    // Values longer than 32 characters are split over numbered properties: key_1, key_2, ...
    private fun setUserPropertyChunks(
        key: String,
        value: String,
    ) = value.chunked(32)
        .forEachIndexed { index, propertyValue -> firebase.setUserProperty("${key}_${index + 1}", propertyValue) }

    /**
     * Gives null when the entity has no parameters, so the event is logged without a bundle;
     * otherwise each entry is put as a string, and keys that differ only by space versus
     * underscore collide, the later one winning.
     */
    private fun TrackingEntity.buildBundle() = parameters?.let {
        Bundle().apply {
            it.forEach { entry ->
                putString(
                    entry.key.replaceSpacesWithUnderscores(),
                    entry.value.replaceSpacesWithUnderscores()
                )
            }
        }
    }

    /**
     * Only plain spaces are replaced; tabs and other whitespace are kept.
     */
    private fun String.replaceSpacesWithUnderscores() = replace(" ", "_")

    companion object
}
