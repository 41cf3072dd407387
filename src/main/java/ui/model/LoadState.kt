package ui.model

import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay

/** The channel switcher's list: loaded, failed (with its retry) or still loading. */
sealed class LoadState {
    data class SuccessState(val items: List<ChannelSwitcherItemDisplay>) : LoadState()

    data class ErrorState(val errorMessage: String, val retryAction: () -> Unit) : LoadState()

    object EmptyState : LoadState()
}
