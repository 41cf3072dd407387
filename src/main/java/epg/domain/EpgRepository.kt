package epg.domain

import app.epg4.EpgDayItem
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import outcome.Result

/** The TV guide: its days, and the channels with their programmes of one day. */
interface EpgRepository {
    suspend fun loadChannelEpg(dayOffset: Int): Result<List<EpgChannelItem>>

    suspend fun getWeekDays(): List<EpgDayItem>
}
