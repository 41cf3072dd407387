/*
 * Holds a list of streams together with the viewer's login and subscription flags.
 */
package app.access

import app.event.model.Stream

data class CachedStreamsItemModel(
    val streams: List<Stream>,
    val isLoggedIn: Boolean,
    val hasSubscription: Boolean
)
