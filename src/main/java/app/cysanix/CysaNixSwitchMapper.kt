package app.cysanix

import app.category.CysaNixItem
import app.category.CysaNixModel

class CysaNixSwitchMapper {

  fun toModel(cysaNix: CysaNixModel, parentSubscribed: Boolean): CysaNixItem {
    // Shown subscribed when either this category or its parent is; the last flag always starts
    // false.
    return CysaNixItem.CysaNixSwitchModel(
            cysaNix.categoryId,
            cysaNix.label,
            parentSubscribed || cysaNix.subscribed,
            false
    )
  }
}
