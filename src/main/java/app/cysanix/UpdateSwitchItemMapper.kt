package app.cysanix

import app.category.CysaNixItem

class UpdateSwitchItemMapper {

  fun update(cysaNixModel: CysaNixItem.CysaNixSwitchModel, subscribed: Boolean?)
          : CysaNixItem.CysaNixSwitchModel {
    // With null, an on switch turns off with false; with true, both fields become true.
    return CysaNixItem.CysaNixSwitchModel(
            cysaNixModel.categoryId,
            cysaNixModel.label,
            subscribed ?: !cysaNixModel.subscribed,
            subscribed ?: false
    )
  }
}
