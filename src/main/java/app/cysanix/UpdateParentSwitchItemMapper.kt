package app.cysanix

import app.category.CysaNixItem

class UpdateParentSwitchItemMapper {

  fun update(cysaNixModel: CysaNixItem.CysaNixParentSwitchModel)
          : CysaNixItem.CysaNixParentSwitchModel {
    // Always inverts subscribed, so two calls in a row restore the original state.
    return CysaNixItem.CysaNixParentSwitchModel(
            cysaNixModel.categoryId,
            cysaNixModel.parentLabel,
            !cysaNixModel.subscribed
    )
  }
}
