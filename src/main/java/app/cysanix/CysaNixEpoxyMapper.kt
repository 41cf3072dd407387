package app.cysanix

import app.category.CysaNixItem
import app.category.CysaNixModel

class CysaNixEpoxyMapper(
        private val cysaNixEpoxySwitchMapper: CysaNixSwitchMapper,
        private val cysaNixEpoxyParentSwitchMapper: CysaNixParentSwitchMapper
) {

  fun toModels(response: List<CysaNixModel>?): List<CysaNixItem> {
    // A null response gives an empty list, and top-level categories never inherit a parent's
    // subscription.
    return response?.map { createModel(it, false) } ?: emptyList()
  }

  private fun createParentModel(rootCysaNix: CysaNixModel): CysaNixItem {
    return CysaNixItem.CysaNixListModel(
            rootCysaNix.categoryId,
            rootCysaNix.label,
            createChildren(rootCysaNix),
            false
    )
  }

  private fun createModel(cysaNixModel: CysaNixModel, parentSubscribed: Boolean): CysaNixItem {
    // A null or empty child list makes a switch; otherwise the category becomes a list holding its
    // children.
    return if (cysaNixModel.pushCategories.isNullOrEmpty()) {
      cysaNixEpoxySwitchMapper.toModel(
              cysaNixModel,
              parentSubscribed
      )
    } else {
      createParentModel(cysaNixModel)
    }
  }

  // Children follow a leading parent switch, which is only added when there are children.
  private fun createChildren(rootCysaNix: CysaNixModel): List<CysaNixItem> {
    // Direct leaf children show as subscribed whenever this category is, whatever their own flag
    // says.
    return rootCysaNix.pushCategories?.map { createModel(it, rootCysaNix.subscribed) }
            .orEmpty()
            .let {
              when {
                it.isNotEmpty() -> it.toMutableList().apply { add(0, cysaNixEpoxyParentSwitchMapper.toModel(rootCysaNix)) }
                else -> it
              }
            }
  }
}
