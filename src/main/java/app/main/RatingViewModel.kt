/*
 * Decides when to ask for an app rating, separately for EPG and VOD, and emits the chosen
 * RatingType through ratingTriggers. A trigger type stops for good once requestRating has marked
 * it as shown.
 */
package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.SingleLiveEvent
import app.rating.model.RatingType
import app.rating.usecase.LastOpenEpgGetter
import app.rating.usecase.LastOpenEpgSetter
import app.rating.usecase.RatingShownChecker
import app.rating.usecase.RatingShownSetter
import app.rating.usecase.WatchedVodGetter
import app.rating.usecase.WatchedVodSetter
import contentindex.ServerClockSync
import kotlinx.coroutines.launch

class RatingViewModel (
    private val getLastOpenEPG: LastOpenEpgGetter,
    private val setLastOpenEPG: LastOpenEpgSetter,
    private val getWatchedVOD: WatchedVodGetter,
    private val setWatchedVOD: WatchedVodSetter,
    private val isRatingShownForTrigger: RatingShownChecker,
    private val setRatingShownForTrigger: RatingShownSetter,
    private val getServerTime: ServerClockSync,
) : ViewModel() {

    private val ratingTriggerEvents = SingleLiveEvent<RatingType>()
    val ratingTriggers: LiveData<RatingType> = ratingTriggerEvents

    fun triggerEpgRatingIfDue() {
        if (isRatingShownForTrigger.check(RatingType.EPG)) return
        viewModelScope.launch {
            val now = getServerTime.sync()
            when {
                // Uses server time. If the last open was 3 days ago, the difference is under
                // SEVEN_DAYS and EPG is emitted. If it was 8 days ago, now is only stored as the
                // new last open.
                now - getLastOpenEPG.get() < SEVEN_DAYS -> emitRatingTrigger(RatingType.EPG)
                else -> setLastOpenEPG.set(now)
            }
        }
    }

    fun triggerVodRating() {
        if (isRatingShownForTrigger.check(RatingType.VOD)) return
        val watched: Int = getWatchedVOD.get()
        when {
            // The counter never resets here. Stored values 0 and 1 become 1 and 2, and at 2 each
            // call emits VOD until the type is marked shown.
            watched >= 2 -> emitRatingTrigger(RatingType.VOD)
            else -> setWatchedVOD.set(watched + 1)
        }
    }

    fun requestRating(triggerType: RatingType) {
        setRatingShownForTrigger.set(triggerType)
    }

    private fun emitRatingTrigger(rating: RatingType) {
        ratingTriggerEvents.value = rating
    }

    companion object {
        /**
         * 604,800,000 milliseconds.
         */
        private const val SEVEN_DAYS = 1000L * 60L * 60L * 24L * 7L
    }
}
