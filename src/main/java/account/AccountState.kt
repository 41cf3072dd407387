package account

/** Where the account stands for watching: subscribed, logged in without subscription, logged out, or unknown. */
enum class AccountState {
    Subscribed,
    NotRegistered,
    NotLoggedIn,
    Error,
}
