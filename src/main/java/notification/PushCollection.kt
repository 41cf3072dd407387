package notification

import app.response.PushCategory

/** A named group of push categories. */
data class PushCollection(val name: String, val pushCategories: List<PushCategory>)
