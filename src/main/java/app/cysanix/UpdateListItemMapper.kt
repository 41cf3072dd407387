package app.cysanix

import app.category.CysaNixItem

class UpdateListItemMapper {

  fun update(cysaNixModel: CysaNixItem.CysaNixListModel, disabled: Boolean?)
          : CysaNixItem.CysaNixListModel {
    // Null disabled becomes false; label and subCategory are carried over unchanged.
    return CysaNixItem.CysaNixListModel(
            cysaNixModel.categoryId,
            cysaNixModel.label,
            cysaNixModel.subCategory,
            disabled ?: false
    )
  }
}
