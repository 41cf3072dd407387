package epg.repository

import api.SportApi
import domain.AuthRepository
import epg.model.EpgChannelItem
import mapper.EpgChannelItemResponseMapper
import network.ResponseMapper
import outcome.Result


class EpgRepository(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val epgChannelItemResponseMapper: EpgChannelItemResponseMapper
): AuthRepository {

    /**
     * This runs the fetch, the response mapping and the EPG mapping in order. The first error is
     * returned unchanged, and the final data is wrapped in a new success.
     */
    override suspend fun loadChannelEpg(channelId: Int): Result<List<EpgChannelItem>> {
        val channelResult = Result.of {
            api.getEpg(channelId)
        }

        return when (channelResult) {
            is Result.Error -> channelResult
            is Result.Success -> {
                val mapperResult = responseMapper.map(channelResult.data)
                when (mapperResult) {
                    is Result.Error -> mapperResult
                    is Result.Success -> {
                        val epgResult = epgChannelItemResponseMapper.map(mapperResult.data)
                        when (epgResult) {
                            is Result.Error -> epgResult
                            is Result.Success -> Result.success(epgResult.data)
                        }
                    }
                }
            }
        }
    }

    override suspend fun getWeekDays(): List<EpgChannelItem> {
        // This always returns seven items with indices 0 to 6, without calling the API.
        return (0..6).map { EpgChannelItem(it) }
    }

    companion object
}
