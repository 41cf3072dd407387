/*
 * Builds a leaf category's switch. It shows as on when either the category or its parent is
 * subscribed, e.g. parent true and own false gives on.
 */
package app.cysanix

import app.category.PushCategoryItem
import app.category.PushCategoryModel

class PushCategorySwitchMapper {

  fun toModel(pushCategory: PushCategoryModel, parentSubscribed: Boolean): PushCategoryItem {
    return PushCategoryItem.PushCategorySwitchModel(
            pushCategory.categoryId,
            pushCategory.label,
            parentSubscribed || pushCategory.subscribed,
            false
    )
  }
}
