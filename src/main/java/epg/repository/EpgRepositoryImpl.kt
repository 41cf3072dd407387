/*
 * Loads one day's channel guide by calling the API and passing the response through two mappers in
 * turn, returning the first Failure met. The seven week days are built locally with no API call.
 */
package epg.repository

import api.SportApi
import app.epg4.EpgDayItem
import epg.domain.EpgRepository
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import mapper.EpgChannelItemResponseMapper
import api.response.ResponseMapper
import outcome.Result


class EpgRepositoryImpl(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val epgChannelItemResponseMapper: EpgChannelItemResponseMapper
): EpgRepository {

    override suspend fun loadChannelEpg(dayOffset: Int): Result<List<EpgChannelItem>> {
        // api.getEpg runs inside Result.of. If this yields a Failure, it is returned as is and
        // neither mapper runs.
        val channelResult = Result.of {
            api.getEpg(dayOffset)
        }

        return when (channelResult) {
            is Result.Failure -> channelResult
            is Result.Success -> {
                val mapperResult = responseMapper.map(channelResult.value)
                when (mapperResult) {
                    is Result.Failure -> mapperResult
                    is Result.Success -> {
                        // The second mapper turns the first mapper's value into the channel list.
                        // Its Success is rewrapped with Result.success, and its Failure passes
                        // through unchanged.
                        val epgResult = epgChannelItemResponseMapper.map(mapperResult.value)
                        when (epgResult) {
                            is Result.Failure -> epgResult
                            is Result.Success -> Result.success(epgResult.value)
                        }
                    }
                }
            }
        }
    }

    override suspend fun getWeekDays(): List<EpgDayItem> {
        // Gives one item for each value 0 through 6, in order. For example, the fourth item is
        // EpgDayItem(3).
        return (0..6).map { EpgDayItem(it) }
    }

    companion object
}
