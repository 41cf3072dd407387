/*
 * Converts session state into user-property entities, one key-value pair for each state variant.
 * map picks a private builder by SessionState subtype, and that builder turns the value into text
 * under a fixed key.
 */
package app.provider

import app.session.SessionState
import nl.pelvelor.sport1.data.tracking.model.TrackingPropertyEntity

class TrackingPropertyMapper {

    /**
     * The when has no else branch, so a new SessionState subtype must get a branch here before it
     * compiles.
     */
    fun map(trackingProperty: SessionState): TrackingPropertyEntity {
        return when (trackingProperty) {
            is SessionState.ProviderName -> mapProviderName(trackingProperty)
            is SessionState.LoggedIn -> mapLoggedIn(trackingProperty)
            is SessionState.CommercialPush -> mapCommercialPush(trackingProperty)
        }
    }

    // Falls back to "native" when no provider name is set
    private fun mapProviderName(trackingProperty: SessionState.ProviderName): TrackingPropertyEntity = TrackingPropertyEntity(
        key = "provider_name",
        value = trackingProperty.providerName ?: "native"
    )

    /**
     * The flag is sent as its toString text: a logged-in session yields logged_in="true".
     */
    private fun mapLoggedIn(trackingProperty: SessionState.LoggedIn): TrackingPropertyEntity = TrackingPropertyEntity(
        key = "logged_in",
        value = trackingProperty.isLoggedIn.toString()
    )

    /**
     * The enable value is sent as text under commercial_push, in the same way as logged_in.
     */
    private fun mapCommercialPush(trackingProperty: SessionState.CommercialPush): TrackingPropertyEntity = TrackingPropertyEntity(
        key = "commercial_push",
        value = trackingProperty.enable.toString()
    )

    companion object
}
