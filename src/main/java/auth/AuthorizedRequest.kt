/*
 * Wraps a caller's request block with authentication handling: it reads the stored auth state,
 * runs the block, and on an UnauthorizedException refreshes the token, retries once, and logs out
 * if the retry or refresh is still unauthorized. One Mutex serializes every execute call, so
 * concurrent requests cannot start overlapping refreshes.
 */
package auth

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth
import errors.UnauthorizedException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import outcome.Result
import outcome.Result.Failure
import outcome.Result.Success
import session.Logout

class AuthorizedRequest(
    private val authStateSource: AuthStateSource,
    private val refreshToken: RefreshToken,
    private val logout: Logout
) {

    /**
     * Shared by all execute calls on this instance; a waiting request reads the auth state only
     * after the previous request, including any refresh, has finished.
     */
    private val mutex = Mutex()

    private suspend fun <T> handleAuthState(
        authData: AuthData,
        useInternal: Boolean,
        block: suspend (AuthData) -> Result<T>
    ): Result<T> {
        return when (authData) {
            is AuthToken -> block(authData)
            // With useInternal the block runs even without a token; otherwise it fails with
            // NoAuthError without running.
            NoAuth -> if (useInternal) {
                block(authData)
            } else {
                Result.failure(NoAuthError())
            }
        }
    }

    /**
     * Runs [block] with the current auth state. On an unauthorized failure the token is
     * refreshed once and the block retried; the user is logged out if that still fails.
     */
    suspend fun <T> execute(
        useInternal: Boolean,
        block: suspend (AuthData) -> Result<T>
    ): Result<T> {
        mutex.withLock {
            val authData = authStateSource.getAuthState()
            val result = handleAuthState(authData, useInternal, block)

            return if (result is Failure && result.error is UnauthorizedException) {
                when (val newToken = refreshToken.refresh(authData)) {
                    is Success -> {
                        // The retry calls block directly with the refreshed data, skipping
                        // handleAuthState, so the useInternal check is not applied again.
                        val retriedResult = block(newToken.value)

                        if (retriedResult is Failure && retriedResult.error is UnauthorizedException) {
                            logout.logout()
                        }

                        retriedResult
                    }
                    is Failure -> when (val refreshError = newToken.error) {
                        is UnauthorizedException -> {
                            // An unauthorized refresh ends the session and reports LoggedOut
                            // instead of the refresh error; other refresh failures are returned
                            // unchanged.
                            logout.logout()
                            Result.failure(LoggedOut())
                        }
                        else -> newToken
                    }
                }
            } else {
                result
            }
        }
    }

}
