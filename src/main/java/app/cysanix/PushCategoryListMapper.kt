/*
 * Converts response categories into models sorted by label, recursing into each nested list so
 * every level is sorted; a null nested list stays null.
 */
package app.cysanix

import app.response.PushCategory
import app.category.PushCategoryModel

class PushCategoryListMapper {

  fun toSortedCategories(pushCategories: List<PushCategory>): List<PushCategoryModel> {
    return pushCategories.map { it.toCategory() }
            .sortedBy { it.label }
  }

  private fun PushCategory.toCategory() = PushCategoryModel(
          categoryId,
          label,
          parentLabel,
          subscribed,
          pushCategories?.let { toSortedCategories(it) }
  )
}
