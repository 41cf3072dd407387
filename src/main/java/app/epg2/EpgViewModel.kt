/*
 * Feeds the TV guide screen through LiveData. Loading a day gathers geo, server-time,
 * subscription, stream and login inputs, then fetches the guide. It caches the raw items together
 * with those inputs and publishes the mapped channel items. A polling loop started at construction
 * remaps the cached items every 90 seconds with a fresh server time, so time-dependent output
 * refreshes without a refetch. The latest mapped list is kept to resolve item selection, and
 * polling stops once active is cleared in onCleared.
 */
package app.epg2

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecase.IsLoggedInUseCase
import app.clip.mapper.GeoPlaybackAllowedMapper
import app.epg.cache.CachedEpgItemModel
import app.epg.cache.EpgChannelData
import app.epg.cache.EpgDayItemModel
import app.epg.cache.EpgChannelItemModel
import app.epg.cache.EpgItemModel
import app.epg.cache.EpgLoadResult
import app.epg3.DayItemMapper
import app.epg3.EpgChannelMapper
import app.notifications.usecase.GetEpgUseCase
import app.notifications.usecase.GetEpgDayItemsUseCase
import outcome.map
import outcome.onFailure
import outcome.onSuccess
import outcome.getOrNull
import app.payment.usecase.ContentIndexLoader
import errors.PlaybackException
import app.resources.R
import app.session.TrackingPage
import stream.usecase.GetStreamsUseCase
import contentindex.LatestContentIndexLoader
import contentindex.ServerClockSync
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import tracking.EventTracker
import tracking.TrackingEventReporter
import tracking.TrackingPageReporter
import ui.helpers.mirrorLiveData

class EpgViewModel(
    private val resources: Resources,
    private val getEpg: GetEpgUseCase,
    private val getEpgDayItems: GetEpgDayItemsUseCase,
    private val epgChannelItemModelMapper: EpgChannelMapper,
    private val epgDayItemModelMapper: DayItemMapper,
    private val trackingRepository: EventTracker,
    private val trackEvent: TrackingEventReporter,
    private val trackPage: TrackingPageReporter,
    private val getGeoPlaybackAllowed: LatestContentIndexLoader,
    private val geoPlaybackAllowedMapper: GeoPlaybackAllowedMapper,
    private val getServerTime: ServerClockSync,
    private val getStreams: GetStreamsUseCase,
    private val hasSubscription: ContentIndexLoader,
    private val isLoggedIn: IsLoggedInUseCase,
) : ViewModel() {

    /**
     * Emits Loading when a day load starts, then Error or Success; the polling remap also posts
     * Success without a preceding Loading.
     */
    private val epgState = MutableLiveData<EpgLoadResult>()
    val epgLive: LiveData<EpgLoadResult> = epgState

    private val dayItemsState = MutableLiveData<List<EpgDayItemModel>>()
    val dayItemsLive = dayItemsState.mirrorLiveData()

    private val selectedItemState = MutableLiveData<EpgChannelData>()
    val selectedItemLive = selectedItemState.mirrorLiveData()

    /**
     * Raw guide items plus the inputs they were mapped with, kept from the last successful load;
     * null before any load and after a failed one, so polling has nothing to remap then.
     */
    private var cachedEpg: CachedEpgItemModel? = null

    private var channels: List<EpgChannelItemModel>? = null

    /**
     * Loop condition for startPolling; set true before the loop launches and false in onCleared.
     */
    private var active = false

    init {
        startPolling()
    }

    /**
     * Inputs are read one after another before the guide call, and failed geo, subscription or
     * stream lookups fall back to null or false instead of aborting. On success the cache is
     * written before mapping, and mapNotNull drops any channel the mapper returns null for.
     */
    private fun loadEpgDay(daysFromNow: Int) {
        viewModelScope.launch {
            epgState.value = EpgLoadResult.Loading
            val geoState = geoPlaybackAllowedMapper.map(getGeoPlaybackAllowed.loadLatestContentIndex().getOrNull())
            val serverTime = getServerTime.sync()
            // A failed or empty subscription lookup counts as no subscription.
            val hasSubscription = this@EpgViewModel.hasSubscription.fetchContentIndex().getOrNull() ?: false
            val streams = getStreams.execute().getOrNull()
            val isLoggedIn = this@EpgViewModel.isLoggedIn()

            getEpg(daysFromNow)
                .onFailure {
                    // Clearing the cache stops the poll from re-emitting the previous day's data
                    // over the error.
                    cachedEpg = null
                    showError(it)
                }
                .map {
                    // Server time is deliberately not cached; buildDayItems syncs it anew on each
                    // remap.
                    cachedEpg = CachedEpgItemModel(
                        it,
                        geoState,
                        streams,
                        hasSubscription,
                        isLoggedIn,
                    )

                    it.mapNotNull {
                        epgChannelItemModelMapper.map(
                            it,
                            geoState,
                            serverTime,
                            streams,
                            hasSubscription,
                            isLoggedIn,
                        )
                    }
                }
                .onSuccess(::onSuccess)
        }
    }

    private fun showError(e: Throwable) {
        // Uses the exception's own message only for PlaybackException; any other failure shows the
        // generic string.
        val errorMessage = (e as? PlaybackException)?.errorMessage()
            ?: resources.getString(R.string.idm_unexpected_error_message)

        epgState.value = EpgLoadResult.Error(errorMessage)
    }

    /**
     * Besides emitting Success, stores the items as channels so onItemSelected can match by
     * channelId.
     */
    private fun onSuccess(items: List<EpgChannelItemModel>) {
        epgState.value = EpgLoadResult.Success(items)

        // save for later use
        channels = items
    }

    private fun buildDayItems() {
        viewModelScope.launch {
            val serverTime = getServerTime.sync()
            // Exits on the poll that runs right at init, since no day has been loaded yet.
            val cachedEpg = cachedEpg ?: return@launch

            val items = cachedEpg.epgItems
                .mapNotNull {
                    epgChannelItemModelMapper.map(
                        it,
                        cachedEpg.geoState,
                        serverTime,
                        cachedEpg.streams,
                        cachedEpg.hasSubscription,
                        cachedEpg.isLoggedIn,
                    )
                }
            onSuccess(items)
        }
    }

    private fun startPolling() {
        active = true

        viewModelScope.launch {
            // The flag is checked only between iterations; viewModelScope cancellation on clearing
            // also ends the pending delay.
            while (active) {
                buildDayItems()
                // 90 seconds becomes 90000 ms between remaps.
                delay(90.seconds.inWholeMilliseconds)
            }
        }
    }

    fun onDaySelected(daysFromNow: Int) {
        trackingRepository.trackEvent(TrackingEvent.EpgDay(daysFromNow))
        loadEpgDay(daysFromNow)
    }

    fun onItemSelected(epgItemModel: EpgItemModel, isLive: Boolean) {
        // With no match, or before any successful load, the channel item passed on is null.
        val channelItem = channels?.find { it.channelId == epgItemModel.channelId }
        selectedItemState.value = EpgChannelData(
            channelItem?.epgChannelItem,
            isLive,
            epgItemModel.multiDayEpg,
            epgItemModel.uefaId,
        )
    }

    fun trackUserEvent(trackingEvent: TrackingEvent) {
        trackEvent.trackEvent(trackingEvent)
    }

    fun trackTvGuidePage() {
        trackPage.trackPage(TrackingPage.TV_GUIDE)
    }

    override fun onCleared() {
        super.onCleared()

        active = false
    }

    fun loadChannels() {
        viewModelScope.launch {
            // Fills the day tabs independently of any guide load; the mapped list replaces the
            // previous one.
            dayItemsState.value = getEpgDayItems().map(epgDayItemModelMapper::toModel)
        }
    }
}
