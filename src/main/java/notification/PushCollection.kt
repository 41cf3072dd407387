package notification

import app.response.CysaNix

/** A named group of push categories. */
data class PushCollection(val name: String, val pushCategories: List<CysaNix>)
