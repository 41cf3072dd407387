package app.epg4

/** A day of the TV guide, counted in days from today. */
data class EpgDayItem(val offset: Int)
