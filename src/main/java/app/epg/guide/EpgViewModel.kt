/*
 * Builds the channel guide's list state from the guide, geo, subscription, login and stream data,
 * and rebuilds it every ten seconds. refresh gathers these inputs and hands them to buildUiState.
 * buildUiState caches them in lastRequest and posts a Success list. A polling loop started at
 * construction replays lastRequest with a newly synced server time, so the list can change without
 * new guide requests. A failed load posts Idle and clears the cache, which stops polling from
 * posting anything until the next successful refresh.
 */
package app.epg.guide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clip.mapper.GeoPlaybackAllowedMapper
import app.content.GeoObject
import app.epg.ChannelItemMapper
import app.epg.EpgItemMapper
import app.epg.cache.CachedEpgItemModel
import app.notifications.usecase.GetEpgUseCase
import app.payment.usecase.ContentIndexLoader
import app.usecase.IsLoggedInUseCase
import stream.usecase.GetStreamsUseCase
import channels.ChannelDisplayItem
import channels.ChannelListState
import contentindex.LatestContentIndexLoader
import contentindex.ServerClockSync
import app.event.model.Stream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import outcome.getOrNull
import outcome.onFailure
import outcome.onSuccess
import tracking.TrackingPageReporter

class EpgViewModel(
    private val getEpg: GetEpgUseCase,
    private val channelDisplayMapper: ChannelItemMapper,
    private val multiDayChannelDisplayMapper: EpgItemMapper,
    private val trackPage: TrackingPageReporter,
    private val getGeoPlaybackAllowed: LatestContentIndexLoader,
    private val geoPlaybackAllowedMapper: GeoPlaybackAllowedMapper,
    private val getServerTime: ServerClockSync,
    private val getStreams: GetStreamsUseCase,
    private val hasSubscription: ContentIndexLoader,
    private val isLoggedIn: IsLoggedInUseCase,
) : ViewModel() {

    companion object {
        /**
         * Time between polling passes. Each pass only rebuilds the list from cached inputs.
         */
        private const val POLLING_DELAY_MS = 10000L
    }

    private val mutableUiState = MutableLiveData<ChannelListState>()
    val uiState: LiveData<ChannelListState> = mutableUiState

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Inputs of the last successful build, reused by polling. While null, polling posts nothing.
     */
    private var lastRequest: CachedEpgItemModel? = null
    private var isPolling = false

    init {
        startPolling()
    }

    /**
     * Gathers geo state, subscription and login status in sequence before requesting the guide, so
     * every mapper call in buildUiState sees one consistent snapshot of them.
     */
    fun refresh() {
        viewModelScope.launch {
            mutableLoading.value = true
            val geoState = getGeoPlaybackAllowed.loadLatestContentIndex()
                .getOrNull().let { contentIndex ->
                    return@let geoPlaybackAllowedMapper.map(contentIndex)
                }
            // A failed fetch or a null result counts as no subscription.
            val hasSubscription = hasSubscription.fetchContentIndex()
                .getOrNull() == true
            val samaUserValid = isLoggedIn.execute()
            getEpg(0)
                .onSuccess { epgItems ->
                    viewModelScope.launch {
                        val serverTime = getServerTime.sync()

                        // Streams are requested only when at least one channel carries a multi-day
                        // guide; otherwise the mappers receive null.
                        val streams = if (epgItems.any { it.multiDayEpg }) {
                            getStreams.execute().getOrNull()
                        } else {
                            null
                        }

                        buildUiState(
                            epgItems,
                            geoState,
                            serverTime,
                            streams,
                            hasSubscription,
                            samaUserValid,
                        )
                    }
                }
                .onFailure {
                    // Previously posted channels are replaced by Idle when the guide fails to
                    // load; dropping the cached request keeps polling from posting them again.
                    lastRequest = null
                    mutableUiState.value = ChannelListState.Idle
                }
            mutableLoading.value = false
        }
    }

    /**
     * Rebuilds the list from the cached inputs with the current server time; it does nothing until
     * refresh has succeeded once.
     */
    private fun reloadEpg() {
        viewModelScope.launch {
            val serverTime = getServerTime.sync()
            lastRequest?.let { epg ->
                buildUiState(
                    epg.epgItems,
                    epg.geoState,
                    serverTime,
                    epg.streams,
                    epg.hasSubscription,
                    epg.isLoggedIn,
                )
            }
        }
    }

    private fun startPolling() {
        isPolling = true
        viewModelScope.launch {
            // The loop ends after its current delay once onCleared clears the flag. Because
            // reloadEpg launches its own coroutine, a slow clock sync does not lengthen the
            // interval.
            while (isPolling) {
                reloadEpg()
                delay(POLLING_DELAY_MS)
            }
        }
    }

    private fun buildUiState(
        epgItems: List<EpgChannelItem>,
        geoState: GeoObject,
        currentTime: Long,
        streams: List<Stream>?,
        hasSubscription: Boolean,
        isLoggedIn: Boolean,
    ) {
        // Cached before mapping so the next polling pass replays exactly these inputs.
        lastRequest = CachedEpgItemModel(
            epgItems,
            geoState,
            streams,
            hasSubscription,
            isLoggedIn,
        )

        // Regular channels map to one item each, and a null from the mapper drops that channel.
        val channelItems: MutableList<ChannelDisplayItem> = epgItems
            .filterNot { it.multiDayEpg }
            .mapNotNull { epgItem ->
                channelDisplayMapper.toChannelItem(
                    epgItem,
                    geoState,
                    currentTime,
                    streams,
                    hasSubscription,
                    isLoggedIn,
                )
            }
            .toMutableList()
        // Multi-day channels become one item per programme, sorted by start time across all such
        // channels: A at 9:00 and 11:00 plus B at 10:00 gives A 9:00, B 10:00, A 11:00.
        val multiDayChannelItems = epgItems
            .filter { it.multiDayEpg }
            .flatMap { channelItem -> channelItem.epgItems.map { channelItem to it } }
            .sortedBy { (_, epgItem) -> epgItem.startTime }
            .map { (channelItem, it) ->
                multiDayChannelDisplayMapper.toChannelItem(
                    channelItem,
                    it,
                    geoState,
                    currentTime,
                    streams,
                    hasSubscription,
                    isLoggedIn,
                )
            }
        // Multi-day items always come after the regular channels.
        channelItems += multiDayChannelItems
        mutableUiState.value =
            ChannelListState.Success(channels = channelItems)
    }

    override fun onCleared() {
        super.onCleared()
        isPolling = false
    }
}
