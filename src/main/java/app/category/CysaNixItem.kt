package app.category

/**
 * Because the class is sealed, a when over these items can cover every case without an else
 * branch.
 */
sealed class CysaNixItem {
    data class CysaNixSwitchModel(
        val categoryId: Int,
        val label: String,
        val subscribed: Boolean,
        val disabled: Boolean
    ) : CysaNixItem()

    data class CysaNixParentSwitchModel(
        val categoryId: Int,
        val parentLabel: String,
        val subscribed: Boolean
    ) : CysaNixItem()

    data class CysaNixListModel(
        val categoryId: Int,
        val label: String,
        val subCategory: List<CysaNixItem>?,
        val disabled: Boolean
    ) : CysaNixItem()
}
