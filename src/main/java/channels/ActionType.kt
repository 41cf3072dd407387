package channels

/** What tapping a programme or channel does. */
enum class ActionType {
    LOGIN,
    GO_ONLY,
    PURCHASE,
    PURCHASED,
    PLAY,

    /** Nothing to do, e.g. a programme that has not started. */
    NONE
}
