package app.response

/** A push category; pushCategories holds its sub categories. */
data class PushCategory(
    val categoryId: Int,
    val label: String,
    val parentLabel: String,
    val subscribed: Boolean,
    val pushCategories: List<PushCategory>?,
)
