package app.clip.model

/** A clip category tab. */
data class CategoryModel(
    val id: Int,
    val title: String,
    val isSelected: Boolean,
)
