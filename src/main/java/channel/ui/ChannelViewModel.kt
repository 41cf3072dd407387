package channel.ui

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clip.mapper.GeoPlaybackAllowedMapper
import app.content.GeoObject
import app.epg.ChannelItemMapper
import app.notifications.usecase.GetEpgUseCase
import app.payment.usecase.ContentIndexLoader
import app.resources.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import contentindex.LatestContentIndexLoader
import contentindex.ServerClockSync
import errors.PlaybackException
import outcome.getOrThrow
import outcome.onFailure
import outcome.onSuccess
import app.usecase.IsLoggedInUseCase
import app.channelswitch.ChannelSwitchMapper
import stream.usecase.GetStreamsUseCase
import nl.pelvelor.sport1.domain.epg.model.EpgChannelItem
import nl.pelvelor.sport1.ui.video.model.PlayerType
import ui.model.ChannelSwitchModel
import ui.model.LoadState

/**
 * Holds the channel-switch list as a LoadState and keeps it current by re-running a mapping loop
 * against server time until another selection or the end of viewModelScope cancels it.
 */
class ChannelViewModel(
    private val resources: Resources,
    private val getEpgUseCase: GetEpgUseCase,
    private val channelDisplayMapper: ChannelItemMapper,
    private val channelSwitchMapper: ChannelSwitchMapper,
    private val getGeoPlaybackAllowedUseCase: LatestContentIndexLoader,
    private val geoPlaybackAllowedMapper: GeoPlaybackAllowedMapper,
    private val getServerTimeUseCase: ServerClockSync,
    private val hasSubscriptionUseCase: ContentIndexLoader,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val getStreamsUseCase: GetStreamsUseCase
) : ViewModel() {

    /**
     * The last model passed to selectChannel; changeChannelIndex does nothing while it is still
     * null.
     */
    private var currentChannel: ChannelSwitchModel? = null
    /**
     * The one running refresh loop, if any; each new loop cancels the previous one before it
     * starts.
     */
    private var refreshJob: Job? = null

    private val epgData = MutableLiveData<LoadState>()
    /**
     * Read-only view of epgData; every loading, success and error state reaches observers through
     * this.
     */
    val channelList: LiveData<LoadState> = epgData

    fun selectChannel(channelModel: ChannelSwitchModel) {
        currentChannel = channelModel
        viewModelScope.launch {
            // Any player type other than Channel skips the geo, subscription, login and EPG checks
            // and only rebuilds the list from the model and server time.
            if (channelModel.playerType !is PlayerType.Channel) {
                startRefreshLoop(channelModel)
                return@launch
            }
            val geoPlaybackAllowed = geoPlaybackAllowedMapper.map(
                getGeoPlaybackAllowedUseCase.loadLatestContentIndex().getOrThrow()
            )
            // A failed subscription fetch shows the error state and ends this coroutine; on
            // success only a value equal to true counts as subscribed.
            val hasSubscription = hasSubscriptionUseCase.fetchContentIndex()
                .onFailure { showError(it, channelModel); return@launch }.getOrThrow() == true
            val isLoggedIn = isLoggedInUseCase.isLoggedIn()

            // The EPG is requested with argument 0; on success loadEpgChannels replaces any
            // running loop with one built on this list.
            getEpgUseCase.invoke(0)
                .onSuccess { epgList ->
                    loadEpgChannels(epgList, channelModel.currentChannelId, geoPlaybackAllowed, hasSubscription, isLoggedIn, channelModel)
                }
                .onFailure {
                    showError(it, channelModel)
                }
        }
    }

    /**
     * Copies the current model with the new id and runs the whole selection again, so the geo,
     * subscription and EPG data are fetched anew.
     */
    fun changeChannelIndex(index: Int) {
        currentChannel?.let {
            selectChannel(it.copy(currentChannelId = index))
        }
    }

    private fun showError(e: Throwable, channelModel: ChannelSwitchModel) {
        // Uses the PlaybackException's own message when there is one, otherwise the default
        // string; retry repeats selectChannel with the same model that failed.
        epgData.value = LoadState.ErrorState(
            errorMessage = (e as? PlaybackException)?.errorMessage()
                ?: resources.getString(R.string.default_error_message),
            retryAction = { selectChannel(channelModel) }
        )
    }

    private fun startRefreshLoop(channelModel: ChannelSwitchModel) {
        // Cancelling first keeps an older loop from writing epgData alongside this one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Runs until cancelled; each pass syncs server time before building the list.
            while (true) {
                val serverTime = getServerTimeUseCase.sync()
                val updated = channelSwitchMapper.buildChannelList(channelModel, serverTime)
                epgData.value = LoadState.SuccessState(updated)
                delay(REFRESH_EPG_MILLIS)
            }
        }
    }

    /**
     * Load the Channel Info EPG's and set the refresh loop
     */
    private fun loadEpgChannels(
        epgList: List<EpgChannelItem>,
        currentChannelId: Int?,
        geoPlaybackAllowed: GeoObject,
        hasSubscription: Boolean,
        isLoggedIn: Boolean,
        channelModel: ChannelSwitchModel
    ) {
        // Cancelled here as well, so a loop from an earlier selection stops before this one
        // starts.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Streams are fetched once, and only if some item uses multi-day EPG; otherwise the
            // mapper gets null. A failed fetch shows the error state.
            val streams = if (epgList.any { it.multiDayEpg }) {
                getStreamsUseCase.execute().onFailure { showError(it, channelModel); return@launch }.getOrThrow()
            } else null
            while (true) {
                val serverTime = getServerTimeUseCase.sync()
                // Items the mapper returns null for are dropped; with a null currentChannelId the
                // selection falls back to index 0.
                val mapped = epgList.mapNotNull { epgChannelItem ->
                    channelDisplayMapper.toChannelItem(
                        epgChannelItem,
                        geoPlaybackAllowed,
                        serverTime,
                        streams,
                        hasSubscription,
                        isLoggedIn,
                        true
                    )
                }.let { channels ->
                    channelSwitchMapper.withSelection(channels, currentChannelId ?: 0)
                }
                // The EPG list, geo, subscription and login values stay fixed for this loop, and
                // only server time changes per tick, so new data needs a new selection.
                epgData.value = LoadState.SuccessState(mapped)
                delay(REFRESH_EPG_MILLIS)
            }
        }
    }

    companion object {
        /**
         * 60,000 ms, so both loops refresh once a minute.
         */
        private const val REFRESH_EPG_MILLIS = 60_000L
    }
}
