package app.cysanix

import app.response.CysaNix
import app.category.CysaNixModel

class CysaNixListMapper {

  fun toSortedCategories(pushCategories: List<CysaNix>): List<CysaNixModel> {
    // Labels are sorted at every level because toCategory recurses into child lists; null child
    // lists stay null.
    return pushCategories.map { it.toCategory() }
            .sortedBy { it.label }
  }

  private fun CysaNix.toCategory() = CysaNixModel(
          categoryId,
          label,
          parentLabel,
          subscribed,
          pushCategories?.let { toSortedCategories(it) }
  )
}
