package payment

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import outcome.Result

/** Buys through the store and registers the purchases with the backend. */
interface PaymentHandler {
    /** True while a match id awaits registration of its purchase. */
    fun hasStoredPayment(): Boolean

    /** Registers the subscription bought in the store. */
    suspend fun processPurchase(authData: AuthData): Result<*>

    /** Buys a single match, or registers an unconsumed purchase for it. */
    suspend fun matchAndHandle(authData: AuthData, matchId: Int): Result<*>

    /** Registers the unconsumed purchase for the stored match id. */
    suspend fun handleWithStoredId(authData: AuthData): Result<*>
}
