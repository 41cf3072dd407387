package app.epg

import app.event.model.Stream
import channels.ActionType

/**
 * Decides what a tap on a programme does, from the matched pay-per-view stream, the subscription
 * (hasAccess), the login (isSubscribed) and whether the programme airs now (isInteractive).
 */
class ActionTypeMapper {

    fun resolve(
        stream: Stream?,
        hasAccess: Boolean,
        isSubscribed: Boolean,
        isInteractive: Boolean,
    ): ActionType = when {
        stream == null -> if (isInteractive) ActionType.PLAY else ActionType.NONE
        !hasAccess && stream.goOnly -> ActionType.GO_ONLY
        !isSubscribed && !stream.free -> ActionType.LOGIN
        stream.free || stream.paid -> when {
            isInteractive -> ActionType.PLAY
            stream.paid -> ActionType.PURCHASED
            else -> ActionType.NONE
        }
        else -> ActionType.PURCHASE
    }
}
