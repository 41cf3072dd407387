package stream.mapping

import app.access.StreamModel
import app.access.StreamsResult

/**
 * Groepeert een lijst van [StreamModel] items op datum.
 */
class StreamGroupMapper {

    /**
     * Groepeert [streams] op datum en geeft het resultaat als [StreamsResult].
     *
     * - Lege lijst → [StreamsResult.Loading].
     * - Niet-lege lijst → [StreamsResult.Success] met streams gegroepeerd op datum.
     */
    fun groupStreams(streams: List<StreamModel>): StreamsResult {
        if (streams.isEmpty()) {
            // An empty list yields Loading, never an empty Success.
            return StreamsResult.Loading
        }
        return StreamsResult.Success(streams.groupByKey())
    }

    /**
     * Groepeert op datum-string, bewaart de volgorde van eerste verschijning.
     */
    private fun List<StreamModel>.groupByKey(): Map<String, List<StreamModel>> {
        val grouped = mutableMapOf<String, List<StreamModel>>()
        // mutableMapOf keeps insertion order, and reassigning a key keeps its place. Dates [a, b,
        // a] give {a: [1st, 3rd], b: [2nd]}, each group in input order.
        for (date in map { it.date }) {
            grouped[date] = filter { it.date == date }
        }
        return grouped.toMap()
    }
}
