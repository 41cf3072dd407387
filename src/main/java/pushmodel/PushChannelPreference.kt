package pushmodel

/** A channel the user can pick for push messages. */
data class PushChannelPreference(val id: Int, val title: String, val active: Boolean)
