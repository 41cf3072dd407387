/*
 * Rebuilds a switch item keeping id and label; a null argument inverts the current subscribed flag
 * and sets the last value false.
 */
package app.cysanix

import app.category.PushCategoryItem

class UpdateSwitchItemMapper {

  fun update(pushCategoryModel: PushCategoryItem.PushCategorySwitchModel, subscribed: Boolean?)
          : PushCategoryItem.PushCategorySwitchModel {
    return PushCategoryItem.PushCategorySwitchModel(
            pushCategoryModel.categoryId,
            pushCategoryModel.label,
            subscribed ?: !pushCategoryModel.subscribed,
            subscribed ?: false
    )
  }
}
