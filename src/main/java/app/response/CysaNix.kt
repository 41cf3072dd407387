package app.response

/** A push category; pushCategories holds its sub categories. */
data class CysaNix(
    val categoryId: Int,
    val label: String,
    val parentLabel: String,
    val subscribed: Boolean,
    val pushCategories: List<CysaNix>?,
)
