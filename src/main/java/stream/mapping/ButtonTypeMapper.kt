package stream.mapping

import app.access.AccessMethod
import app.access.AccessStatus
import app.access.StreamActionButton
import app.access.StreamInfo
import app.access.StreamItem
import app.event.model.Stream

/**
 * Bepaalt het juiste knoptype op basis van de stream en de login/abonnement status.
 */
class ButtonTypeMapper {

    /**
     * Controleert of het nu binnen het kijkvenster van de stream valt.
     * [timestamp] is in milliseconden, de stream-tijden zijn in seconden.
     */
    private fun isWithinWatchWindow(stream: Stream, timestamp: Long): Boolean {
        // The timestamp is in milliseconds and is truncated to whole seconds. The start second
        // counts and the stop second does not. Example: 1_700_000_000_999 ms becomes second
        // 1_700_000_000, which is inside a stream starting at that second.
        return stream.startTime <= timestamp / 1000 &&
            stream.stopTime > timestamp / 1000
    }

    private fun isAccessible(stream: Stream): Boolean {
        return stream.free || stream.paid
    }

    /**
     * Bouwt een [StreamActionButton] met het al bepaalde knoptype.
     */
    private fun buildStreamItem(
        stream: Stream,
        isLoggedIn: Boolean,
        hasSubscription: Boolean,
        type: AccessMethod,
        eventId: String?
    ): StreamActionButton {
        return StreamActionButton(
            streamId = stream.id,
            channelId = stream.channelId,
            title = stream.title,
            paid = stream.paid,
            free = stream.free,
            isLoggedIn = isLoggedIn,
            hasSubscription = hasSubscription,
            action = type,
            startTime = stream.startTime,
            endTime = stream.stopTime,
            event = stream.event,
            uefaId = eventId
        )
    }

    /**
     * Bepaalt het [StreamItem] op basis van de stream, login-status en abonnement.
     * Geeft een [StreamInfo] terug als geen actie knop zichtbaar moet zijn.
     * Geeft een [StreamActionButton] terug met het juiste knoptype in alle andere gevallen.
     */
    fun resolveButtonType(
        stream: Stream,
        isGeoBlocked: Boolean,
        isLoggedIn: Boolean,
        hasSubscription: Boolean,
        timestamp: Long,
        uefaId: String?
    ): StreamItem {
        val buttonType = when {
            // This check comes first, so GO_ONLY wins over LOGIN even when the user is logged out.
            !hasSubscription && stream.goOnly -> AccessMethod.GO_ONLY
            !isLoggedIn && !stream.free -> AccessMethod.LOGIN
            else -> {
                // Logged-out users of non-free streams were handled above, so this branch runs
                // exactly when the user is logged in.
                if (isLoggedIn || !stream.free) {
                    // Ingelogd, of stream is niet gratis: alleen WATCH als stream nu actief is
                    when {
                        isAccessible(stream) && isWithinWatchWindow(stream, timestamp) -> AccessMethod.WATCH
                        // Outside the watch window these returns skip building a button and return
                        // only a status.
                        stream.free -> return StreamInfo(AccessStatus.FREE)
                        stream.paid -> return StreamInfo(AccessStatus.PAID)
                        // This is reached only for streams that are neither free nor paid. Such a
                        // stream gets PAY unless it is geo-blocked.
                        isGeoBlocked -> return StreamInfo(AccessStatus.BLOCKED)
                        else -> AccessMethod.PAY
                    }
                } else {
                    // Niet ingelogd maar gratis: blijf bij FREE
                    AccessMethod.FREE
                }
            }
        }

        // The UEFA id is passed on as the button's eventId.
        return buildStreamItem(
            stream = stream,
            isLoggedIn = isLoggedIn,
            hasSubscription = hasSubscription,
            type = buttonType,
            eventId = uefaId
        )
    }
}
