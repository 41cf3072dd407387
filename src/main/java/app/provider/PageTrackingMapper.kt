/*
 * Maps an app screen to a tracking event named "page" whose only parameter holds an identifier for
 * that screen. mapPage picks a fixed lowercase string for each TrackingPage constant.
 * buildPageEntity then wraps that string as the value of the single "page" pair.
 */
package app.provider

import app.session.TrackingPage
import nl.pelvelor.sport1.data.tracking.model.TrackingEntity
import nl.pelvelor.sport1.data.tracking.model.TrackingKeyValueEntity

class PageTrackingMapper {
    fun mapPage(trackingPage: TrackingPage): TrackingEntity {
        // The when is used as a value and has no else branch, so it covers every TrackingPage
        // constant; a new constant will not compile until it gets a string here.
        val page = when (trackingPage) {
            TrackingPage.CLIPS -> "clips"
            TrackingPage.WATCH_NOW -> "watch_now"
            TrackingPage.TV_GUIDE -> "tv_guide"
            TrackingPage.PAY_PER_VIEW -> "pay_per_view"
            TrackingPage.SETTINGS -> "settings"
            TrackingPage.LOGIN -> "login"
            TrackingPage.REGISTER -> "register"
            TrackingPage.SUBSCRIPTION_INFO -> "subscription_info"
            TrackingPage.CHANGE_PASSWORD -> "change_password"
            TrackingPage.FORGOT_PASSWORD -> "forgot_password"
            TrackingPage.DELETE_ACCOUNT -> "delete_account"
            TrackingPage.FAQ -> "faq"
            TrackingPage.ZIGGOSPORT_TV -> "ziggosport_tv"
            TrackingPage.ABOUT -> "about"
            TrackingPage.FOLLOW_MY_SPORTS -> "follow_my_sports"
            TrackingPage.LOGOUT -> "logout"
        }
        return buildPageEntity(page)
    }

    /**
     * Every page event has the same event name, and only the value differs: SETTINGS gives
     * eventName "page" with page="settings".
     */
    private fun buildPageEntity(page: String): TrackingEntity {
        return TrackingEntity(
            eventName = "page",
            parameters = listOf(
                TrackingKeyValueEntity(
                    key = "page",
                    value = page
                )
            )
        )
    }

    companion object
}
