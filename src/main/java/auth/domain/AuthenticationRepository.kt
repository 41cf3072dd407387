/*
 * Declares the account operations: login by provider or endpoint, token refresh, logout,
 * registration and password changes, the KPN connection, and reading or storing the auth data and
 * legal-page urls. Most calls suspend and report failure in a Result, while getAuthError,
 * getStoredAuthData and storeAuthData are plain synchronous calls.
 */
package auth.domain

import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthError
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.Provider
import nl.pelvelor.sport1.domain.authentication.model.ProviderForm
import nl.pelvelor.sport1.domain.authentication.model.UserProvider
import outcome.Result

interface AuthenticationRepository {
    fun getAuthError(): AuthError
    suspend fun refreshAuth(authToken: AuthToken): Result<AuthData>
    /**
     * authData is nullable here, unlike in the other calls that take it.
     */
    suspend fun logout(authData: AuthData?): Result<Unit>
    suspend fun loginWithProvider(providerId: Int, login: String, password: String): Result<AuthData>
    suspend fun getProviderForm(providerId: Int): Result<ProviderForm>
    suspend fun loginWithEndpoint(path: String, login: String, password: String): Result<AuthData>
    suspend fun getUserData(authData: AuthData): Result<UserProvider>
    suspend fun getPrivacyStatementUrl(): String
    /**
     * Synchronous and not wrapped in Result; IsLoggedInUseCase treats an AuthToken answer as
     * logged in.
     */
    fun getStoredAuthData(): AuthData
    fun storeAuthData(authData: AuthData)
    suspend fun getTermsUrl(): String
    suspend fun connectKpn(authData: AuthData, userId: String, username: String, password: String): Result<Unit>
    suspend fun getProviders(): Result<List<Provider>>
    suspend fun register(email: String, password: String, marketing: Boolean): Result<Unit>
    suspend fun changePassword(authData: AuthData, oldPassword: String, newPassword: String): Result<Unit>
    suspend fun forgotPassword(email: String): Result<Unit>
}
