package app.event.model

import time.TimeRange2

/**
 * Example: startTime 100 and endTime 200 give TimeRange2(100, 200); either null gives null.
 */
val StreamEvent.timeRange: TimeRange2?
    get() {
        return if (startTime != null && endTime != null) {
            TimeRange2(startTime, endTime)
        } else {
            null
        }
    }
