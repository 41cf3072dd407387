package app.cysanix

import app.category.CysaNixItem
import app.category.CysaNixModel

class CysaNixParentSwitchMapper {

  fun toModel(cysaNix: CysaNixModel): CysaNixItem {
    // Uses parentLabel rather than label, and keeps the category's own subscribed state.
    return CysaNixItem.CysaNixParentSwitchModel(
            cysaNix.categoryId,
            cysaNix.parentLabel,
            cysaNix.subscribed
    )
  }
}
