/*
 * Builds the switch that heads a category's list, labelled with parentLabel and showing the
 * category's own subscribed state.
 */
package app.cysanix

import app.category.PushCategoryItem
import app.category.PushCategoryModel

class PushCategoryParentSwitchMapper {

  fun toModel(pushCategory: PushCategoryModel): PushCategoryItem {
    return PushCategoryItem.PushCategoryParentSwitchModel(
            pushCategory.categoryId,
            pushCategory.parentLabel,
            pushCategory.subscribed
    )
  }
}
