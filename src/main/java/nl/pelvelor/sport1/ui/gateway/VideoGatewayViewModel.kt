/*
 * Chooses where a player request goes from the account state, which it fetches again in
 * viewModelScope on each loadPlayer call. It publishes a NextScreen only when that state differs
 * from the one seen on the previous call, and otherwise publishes playerState. Both outputs are
 * SingleLiveEvent values.
 */
package nl.pelvelor.sport1.ui.gateway

import account.AccountState
import account.GetAccountState
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.SingleLiveEvent
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.ui.video.model.PlayerItem

class VideoGatewayViewModel(private val getAccountState: GetAccountState) :
    ViewModel() {

    /**
     * Null before the first call, and the fetched state is never null because it is passed to
     * resolveState as AccountState, so the first call always resolves a screen.
     */
    private var accountState: AccountState? = null

    private val mutablePlayerState = SingleLiveEvent<Unit>()
    val playerState: LiveData<Unit> = mutablePlayerState

    private val mutableNavigation = SingleLiveEvent<NextScreen>()
    val navigation: LiveData<NextScreen> = mutableNavigation

    fun loadPlayer(item: PlayerItem) {
        viewModelScope.launch {
            val account = getAccountState.execute()

            if (account != accountState) {
                mutableNavigation.value = resolveState(account, item)
                accountState = account
            } else {
                // Account state unchanged since the last check
                mutablePlayerState.value = Unit
            }
        }
    }

    /**
     * Branch order matters: a paidOrFree item goes to the player for any account state, even
     * Error. A NotLoggedIn account with paidOrFree false goes to Login. Any state not listed
     * throws NoWhenBranchMatchedException inside the launched coroutine.
     */
    private fun resolveState(account: AccountState, item: PlayerItem) = when {
        isPaidOrFree(item) -> NextScreen.Player(item)
        account == AccountState.Subscribed -> NextScreen.Player(item)
        account == AccountState.NotRegistered -> NextScreen.Register
        account == AccountState.NotLoggedIn -> NextScreen.Login
        account == AccountState.Error -> NextScreen.ShowError
        else -> throw NoWhenBranchMatchedException()
    }

    private fun isPaidOrFree(item: PlayerItem): Boolean = item.paidOrFree
}
