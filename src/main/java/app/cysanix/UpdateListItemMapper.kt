/*
 * Rebuilds a list item with the same id, label and subcategory, replacing only the final flag,
 * where a null argument becomes false.
 */
package app.cysanix

import app.category.PushCategoryItem

class UpdateListItemMapper {

  fun update(pushCategoryModel: PushCategoryItem.PushCategoryListModel, disabled: Boolean?)
          : PushCategoryItem.PushCategoryListModel {
    return PushCategoryItem.PushCategoryListModel(
            pushCategoryModel.categoryId,
            pushCategoryModel.label,
            pushCategoryModel.subCategory,
            disabled ?: false
    )
  }
}
