package nl.pelvelor.sport1.ui.notifications.settings.model

import app.category.CysaNixModel
import java.io.Serializable

/**
 * Serializing this only works if every CysaNixModel in the list is Serializable too.
 */
data class PushCollectionModel(
    val name: String,
    val cysaNix: List<CysaNixModel>
) : Serializable
