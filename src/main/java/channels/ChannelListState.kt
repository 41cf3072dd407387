/*
 * Represents the channel list as idle or loaded with display items.
 */
package channels

// State definitie
sealed class ChannelListState {
    object Idle : ChannelListState()
    data class Success(val channels: List<ChannelDisplayItem>) : ChannelListState()
}
