/*
 * Turns a PlayerItem into a VideoDisplay state for the player view, choosing by player type
 * between a direct clip URL, a missed-item URL lookup, a live channel URL, or an event URL watched
 * against its end time. playItem launches on viewModelScope and hands off to a fetch method, which
 * posts the mapped display to playerState or sends failures through onError to an error display.
 * convivaUserId and isLoading are filled by loadLatestContent at construction, cleared by
 * resetState, and passed into every display the mapper builds. For pay-per-view items,
 * startPolling compares server time with the event end and posts refreshTrigger once the event is
 * over.
 */
package app.video.player

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cast.VideoDisplayMapper
import app.resources.StringResources
import app.player.usecase.GetMissedUrlUseCase
import app.player.usecase.GetPlayerUrlUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import contentindex.ContentIndexSource
import contentindex.ServerClockSync
import errors.PlaybackException
import errors.NetworkException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.video.model.PlayerItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import outcome.Result
import outcome.getOrNull

import outcome.onFailure
import outcome.onSuccess

import videodisplay.VideoDisplay
import tracking.TrackingEventReporter
import ui.helpers.mirrorLiveData

class VideoPlayerViewModel(
    private val resources: Resources,
    private val getPlayerUrl: GetPlayerUrlUseCase,
    private val getMissedItemUrl: GetMissedUrlUseCase,
    private val getLatestContentIndex: ContentIndexSource,
    private val videoDisplayMapper: VideoDisplayMapper,
    private val trackEvent: TrackingEventReporter,
    private val getServerTime: ServerClockSync,
) : ViewModel() {
    /**
     * Written only with postValue, so updates may come from any thread; if several are posted
     * before the main thread dispatches, observers see only the last.
     */
    private val mutablePlayerState = MutableLiveData<VideoDisplay>()
    internal val playerState = mutablePlayerState.mirrorLiveData()

    /**
     * Carries no data; each emission asks the view to refresh after a pay-per-view event has
     * ended.
     */
    private val mutableRefreshTrigger = MutableLiveData<Unit>()
    internal val refreshTrigger = mutableRefreshTrigger.mirrorLiveData()

    private var convivaUserId: String = ""
    private var isPollingActive: Boolean = false
    private var pollingJob: Job? = null
    /**
     * Holds the content index's hasSubscription flag; it is passed to the mapper as
     * hasSubscription and also picks the fallback text in postMessageError.
     */
    private var isLoading: Boolean = false
    /**
     * Compared in seconds against server time; set by fetchEventStream just before startPolling
     * reads it.
     */
    private var eventEndTime: Long? = null

    init {
        loadLatestContent()
    }

    /**
     * The clip URL arrives as eventState and is passed as url; unlike the DRM paths, the mapper
     * call is not wrapped here.
     */
    private fun emitDisplayItem(playerItem: PlayerItem, eventState: String) {
        val displayItem = videoDisplayMapper.createDisplayItem(
            playerItem = playerItem,
            url = eventState,
            convivaUserId = convivaUserId,
            hasSubscription = isLoading,
        )
        mutablePlayerState.postValue(displayItem)
    }

    /**
     * Runs at init and again through reloadContentIndex; force = true is passed on each call.
     */
    private fun loadLatestContent() {
        viewModelScope.launch {
            // Until this completes, or if it fails, displays get an empty convivaUserId and
            // isLoading false.
            getLatestContentIndex.fetchContentIndex(force = true)
                .getOrNull()
                ?.let { contentIndex ->
                    convivaUserId = contentIndex.convivaUserId
                    isLoading = contentIndex.hasSubscription
                }
        }
    }

    /**
     * log is true only when called from playItem's catch-all, so handleError and the fetch-level
     * failures never reach Crashlytics.
     */
    private fun onError(throwable: Throwable, log: Boolean = false) {
        if (log) FirebaseCrashlytics.getInstance().recordException(throwable)

        when (throwable) {
            is PlaybackException -> postMessageError(throwable)
            is NetworkException -> postNetworkError(throwable)
            else -> mutablePlayerState.postValue(
                VideoDisplay.Error(resources.getString(StringResources.genericError))
            )
        }
    }

    private fun postNetworkError(error: NetworkException) {
        mutablePlayerState.postValue(VideoDisplay.NetworkError(error.code))
    }

    private fun postMessageError(e: PlaybackException) {
        val message = e.message

        // Fallback order: a non-empty exception message wins; otherwise isLoading true gives the
        // generic text and false gives the access text.
        val text = if (!message.isNullOrEmpty()) {
            message
        } else if (isLoading) {
            resources.getString(StringResources.genericError)
        } else {
            resources.getString(StringResources.accessError)
        }

        mutablePlayerState.postValue(VideoDisplay.Error(text))
    }

    /**
     * Leaves the player state and any polling untouched; the values come back only after
     * reloadContentIndex completes.
     */
    private fun resetState() {
        convivaUserId = ""
        isLoading = false
    }

    // Checks the server time every second and signals a refresh once it is
    // more than two seconds past the end time (both compared in seconds).
    private fun startPolling() {
        isPollingActive = true
        // A new start ends the loop of the previous item. With no end time no loop is launched,
        // yet the flag stays true until the view model is cleared.
        pollingJob?.cancel()
        eventEndTime?.let { endTime ->
            pollingJob = viewModelScope.launch {
                while (isPollingActive) {
                    val currentServerTimeInMillis = getServerTime.sync()
                    // Integer division truncates: with endTime 1000, 1_002_999 ms gives 1002,
                    // which is not above 1002; 1_003_000 ms gives 1003 and triggers the refresh.
                    val currentServerTimeInSeconds = currentServerTimeInMillis / 1000

                    if (currentServerTimeInSeconds > endTime + 2) {
                        mutableRefreshTrigger.postValue(Unit)
                        // Only one loop runs at a time, and it ends after its current delay.
                        isPollingActive = false
                    }
                    // Also runs after the trigger, so the loop exits on the next check; cancelling
                    // pollingJob interrupts this wait.
                    delay(1000L)
                }
            }
        }
    }

    private suspend fun fetchLiveStream(playerItem: PlayerItem) {
        // Sampled before the URL request, so the display gets the server time from before the
        // network call.
        val serverTime = getServerTime.sync()
        // A failed fetch, or a display that cannot be built, is reported here without Crashlytics
        // logging; onSuccess then posts nothing.
        when (val result = getPlayerUrl.fetchWithAuth(playerItem.channelId).onFailure(::onError)) {
            is Result.Failure -> result
            is Result.Success -> Result.of {
                videoDisplayMapper.createDrmDisplay(
                    playerUrl = result.value,
                    playerItem = playerItem,
                    convivaUserId = convivaUserId,
                    hasSubscription = isLoading,
                    serverTime = serverTime,
                )
            }.onFailure(::onError)
        }.onSuccess(mutablePlayerState::postValue)
    }

    private suspend fun fetchEventStream(playerItem: PlayerItem) {
        // playItem calls this only for PayPerView, so the cast succeeds there; the end time itself
        // may still be null, which skips polling.
        val endTime = (playerItem.playerType as? PlayerType.PayPerView)?.endTime
        eventEndTime = endTime
        // The channel id is sent only when the item has an event; otherwise null goes with the
        // videoId.
        val channelId = playerItem.channelId.takeIf { playerItem.event != null }
        val serverTime = getServerTime.sync()

        // Polling starts before the URL request, so the refresh can fire even if that request
        // fails.
        startPolling()

        when (
            val result = getPlayerUrl
                .fetchWithAuth(channelId, playerItem.videoId)
                .onFailure(::onError)
        ) {
            is Result.Failure -> result
            is Result.Success -> Result.of {
                videoDisplayMapper.createDrmDisplay(
                    playerUrl = result.value,
                    playerItem = playerItem,
                    convivaUserId = convivaUserId,
                    hasSubscription = isLoading,
                    serverTime = serverTime,
                )
            }
        }.onSuccess { playerState ->
            mutablePlayerState.postValue(playerState)
        }
    }

    private suspend fun fetchVodStream(playerItem: PlayerItem) {
        // Without a videoId nothing is posted and the previous state stays on screen.
        val videoId = playerItem.videoId ?: return
        when (
            val result = getMissedItemUrl.fetchWithAuth(videoId)
                .onFailure { throwable -> onError(throwable) }
        ) {
            is Result.Failure -> result
            is Result.Success -> Result.of {
                videoDisplayMapper.createMissedDisplay(
                    result.value,
                    playerItem,
                    convivaUserId,
                    isLoading,
                )
            }
        }.onSuccess { displayState ->
            mutablePlayerState.postValue(displayState)
        }
    }

    /**
     * Lets the view route its own errors into the same displays, without Crashlytics logging.
     */
    fun handleError(throwable: Throwable) = onError(throwable)

    internal fun reloadContentIndex() = loadLatestContent()

    /**
     * The Unit argument is ignored; the call only clears the cached index values.
     */
    internal fun onStateReset(@Suppress("UNUSED_PARAMETER") unit: Unit) = resetState()

    /**
     * Each call launches a new coroutine and earlier ones are not cancelled, so whichever finishes
     * last sets playerState.
     */
    internal fun playItem(playerItem: PlayerItem) {
        viewModelScope.launch {
            // Throws escaping the branches end in the onFailure below, the only path that logs to
            // Crashlytics.
            Result.of {
                when (val playerType = playerItem.playerType) {
                    is PlayerType.Clip -> {
                        emitDisplayItem(playerItem, playerType.url)
                    }

                    is PlayerType.Empty -> {
                        fetchVodStream(playerItem)
                    }

                    is PlayerType.Channel -> {
                        fetchLiveStream(playerItem)
                    }

                    is PlayerType.PayPerView -> {
                        fetchEventStream(playerItem)
                    }
                }
            }.onFailure { throwable ->
                onError(throwable, true)
            }
        }
    }

    /**
     * Forwards the event unchanged to the injected reporter.
     */
    fun trackEvent(trackingEvent: TrackingEvent) {
        trackEvent.trackEvent(trackingEvent)
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the polling loop at its next check; viewModelScope itself is cancelled by the
        // framework when the view model is cleared.
        isPollingActive = false
    }
}
