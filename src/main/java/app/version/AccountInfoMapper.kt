/*
 * Builds account info from caller flags, choosing which name use case to query from a nullable
 * flag.
 */
package app.version

import model.AccountInfo
import user.GetProviderNameUseCase
import user.GetUserNameUseCase

/**
 * Builds [AccountInfo] from the given flags and the user or provider name.
 */
class AccountInfoMapper(
    private val getUserName: GetUserNameUseCase,
    private val getProviderName: GetProviderNameUseCase
) {

    fun build(isLoggedIn: Boolean, useUserName: Boolean?, isDemo: Boolean): AccountInfo {
        // True reads the user name and false the provider name; null skips both lookups and leaves
        // the name null.
        val name = when (useUserName) {
            true -> getUserName()
            false -> getProviderName()
            null -> null
        }
        return AccountInfo(
            isLoggedIn = isLoggedIn,
            name = name,
            isDemo = isDemo
        )
    }
}
