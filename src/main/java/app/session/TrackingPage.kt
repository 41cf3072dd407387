package app.session

/**
 * The pages reported to tracking; PageTrackingMapper gives each its recorded name.
 */
enum class TrackingPage {
    CLIPS,
    WATCH_NOW,
    TV_GUIDE,
    PAY_PER_VIEW,
    SETTINGS,
    LOGIN,
    REGISTER,
    SUBSCRIPTION_INFO,
    CHANGE_PASSWORD,
    FORGOT_PASSWORD,
    DELETE_ACCOUNT,
    FAQ,
    ZIGGOSPORT_TV,
    ABOUT,
    FOLLOW_MY_SPORTS,
    LOGOUT,
}
