/*
 * Turns categories into display models, marking as selected each one whose id equals the selected
 * id.
 */
package app.clip.mapper

import android.content.Context
import app.clip.model.CategoryModel
import app.model.Category
import app.resources.StringResources

class CategoryModelMapper(private val context: Context) {
    
    private fun toCategoryModel(
        category: Category,
        selectedCategoryId: Int
    ): CategoryModel {
        // If no id matches, nothing is selected; if several categories share the matching id, all
        // of them are selected.
        return CategoryModel(
            id = category.id,
            title = category.name,
            isSelected = category.id == selectedCategoryId
        )
    }

    fun toCategoryModels(
        categories: List<Category>,
        selectedCategoryId: Int
    ): List<CategoryModel> {
        return when {
            categories.isNotEmpty() ->
                categories.map { category -> toCategoryModel(category, selectedCategoryId) }
            
            else -> {
                val defaultMessage = context.getString(StringResources.emptyCategoryName)
                listOf(CategoryModel(
                    id = -1,
                    title = defaultMessage,
                    isSelected = false
                ))
            }
        }
    }
}
