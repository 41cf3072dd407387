/*
 * Sealed load outcome: Success carries channel models, Error a message, and Loading no data.
 */
package app.epg.cache

sealed class EpgLoadResult {
    data class Success(val models: List<EpgChannelItemModel>) : EpgLoadResult()
    data class Error(val message: String) : EpgLoadResult()
    object Loading : EpgLoadResult()
}
