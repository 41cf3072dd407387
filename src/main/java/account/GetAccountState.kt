package account

import app.payment.usecase.ContentIndexLoader
import app.usecase.IsLoggedInUseCase
import outcome.Result

/**
 * Logged out gives NotLoggedIn; logged in, the content index decides: with a subscription
 * Subscribed, without NotRegistered, and a failed load Error.
 */
class GetAccountState(
    private val isLoggedIn: IsLoggedInUseCase,
    private val hasSubscription: ContentIndexLoader,
) {

    suspend fun execute(): AccountState {
        if (!isLoggedIn.execute()) return AccountState.NotLoggedIn

        return when (val subscription = hasSubscription.fetchContentIndex()) {
            is Result.Failure -> AccountState.Error
            is Result.Success -> if (subscription.value) AccountState.Subscribed else AccountState.NotRegistered
        }
    }
}
