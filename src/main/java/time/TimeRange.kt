package time

/** A span of time between [start] and [end], in the unit of the values it was made from. */
data class TimeRange(val start: Long, val end: Long)
