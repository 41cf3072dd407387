package app.event.model

import time.TimeRange

/**
 * Example: startTime 100 and endTime 200 give TimeRange(100, 200); either null gives null.
 */
val StreamEvent.timeRange: TimeRange?
    get() {
        return if (startTime != null && endTime != null) {
            TimeRange(startTime, endTime)
        } else {
            null
        }
    }
