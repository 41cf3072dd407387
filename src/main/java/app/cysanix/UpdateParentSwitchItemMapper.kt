/*
 * Returns a copy of the parent switch item with the same id and parent label and its subscribed
 * value inverted.
 */
package app.cysanix

import app.category.PushCategoryItem

class UpdateParentSwitchItemMapper {

  fun update(pushCategoryModel: PushCategoryItem.PushCategoryParentSwitchModel)
          : PushCategoryItem.PushCategoryParentSwitchModel {
    return PushCategoryItem.PushCategoryParentSwitchModel(
            pushCategoryModel.categoryId,
            pushCategoryModel.parentLabel,
            !pushCategoryModel.subscribed
    )
  }
}
