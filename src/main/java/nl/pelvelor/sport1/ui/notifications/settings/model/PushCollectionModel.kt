/*
 * Serializable value pairing a collection name with its push categories; equality covers both.
 */
package nl.pelvelor.sport1.ui.notifications.settings.model

import app.category.PushCategoryModel
import java.io.Serializable

data class PushCollectionModel(
    val name: String,
    val pushCategory: List<PushCategoryModel>
) : Serializable
