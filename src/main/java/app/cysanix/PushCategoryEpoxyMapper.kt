/*
 * Turns a push category tree into display items. A category without sub categories becomes a
 * switch; one with sub categories becomes a list whose items are a parent switch followed by one
 * item per sub category, built recursively. A child's switch also shows as on when its direct
 * parent is subscribed.
 */
package app.cysanix

import app.category.PushCategoryItem
import app.category.PushCategoryModel

class PushCategoryEpoxyMapper(
        private val pushCategoryEpoxySwitchMapper: PushCategorySwitchMapper,
        private val pushCategoryEpoxyParentSwitchMapper: PushCategoryParentSwitchMapper
) {

  fun toModels(response: List<PushCategoryModel>?): List<PushCategoryItem> {
    // A null response gives an empty list; top-level items get false, so their switches follow
    // only their own subscribed flag.
    return response?.map { createModel(it, false) } ?: emptyList()
  }

  private fun createParentModel(rootPushCategory: PushCategoryModel): PushCategoryItem {
    return PushCategoryItem.PushCategoryListModel(
            rootPushCategory.categoryId,
            rootPushCategory.label,
            createChildren(rootPushCategory),
            false
    )
  }

  private fun createModel(pushCategoryModel: PushCategoryModel, parentSubscribed: Boolean): PushCategoryItem {
    return if (pushCategoryModel.pushCategories.isNullOrEmpty()) {
      pushCategoryEpoxySwitchMapper.toModel(
              pushCategoryModel,
              parentSubscribed
      )
    } else {
      createParentModel(pushCategoryModel)
    }
  }

  // Children follow a leading parent switch, which is only added when there are children.
  private fun createChildren(rootPushCategory: PushCategoryModel): List<PushCategoryItem> {
    // Each child gets the root's subscribed flag, but a nested list passes its own flag down to
    // its children and not the flag from above.
    return rootPushCategory.pushCategories?.map { createModel(it, rootPushCategory.subscribed) }
            .orEmpty()
            .let {
              when {
                it.isNotEmpty() -> it.toMutableList().apply { add(0, pushCategoryEpoxyParentSwitchMapper.toModel(rootPushCategory)) }
                else -> it
              }
            }
  }
}
