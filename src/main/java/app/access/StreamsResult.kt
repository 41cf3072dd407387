/*
 * Loading, Empty and Failure carry no data; Success holds StreamModel lists grouped by string key.
 */
package app.access

sealed class StreamsResult {
    object Loading : StreamsResult()

    object Empty : StreamsResult()

    object Failure : StreamsResult()

    data class Success(
        val modelMap: Map<String, List<StreamModel>>
    ) : StreamsResult()
}
