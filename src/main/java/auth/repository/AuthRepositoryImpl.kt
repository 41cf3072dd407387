/*
 * Wraps the authentication endpoints of SportApi and keeps the current AuthData in the shared
 * DeviceStorage in step with their results. Refresh, provider login, endpoint login, registration
 * and password change write the newly mapped AuthData to storage. Logout writes NoAuth.
 * getStoredAuthData reads back whatever was written last. Provider lists, provider forms, user
 * data, forgotPassword and connectKpn only read from the server and leave storage untouched, while
 * the privacy and terms links are fixed strings returned without any call.
 */
package auth.repository

import api.SportApi
import api.backendUrl
import app.authentication.mapping.AuthHeadersMapper
import app.authentication.mapping.AuthenticationBodyFactory
import app.authentication.mapping.AuthenticationResultMapper
import app.authentication.mapping.ProviderFormResultMapper
import app.authentication.mapping.ProviderResultMapper
import app.authentication.mapping.RefreshBodyMapper
import app.authentication.mapping.RegistrationBodyFactory
import app.authentication.mapping.UserProviderResultMapper
import auth.password.ChangePasswordRequestFactory
import auth.password.ForgotPasswordRequestFactory
import auth.domain.AuthenticationRepository
import nl.pelvelor.sport1.data.authentication.model.ConnectKpnBodyEntity
import nl.pelvelor.sport1.domain.authentication.model.AuthData
import nl.pelvelor.sport1.domain.authentication.model.AuthError
import nl.pelvelor.sport1.domain.authentication.model.AuthToken
import nl.pelvelor.sport1.domain.authentication.model.NoAuth
import nl.pelvelor.sport1.domain.authentication.model.Provider
import nl.pelvelor.sport1.domain.authentication.model.ProviderForm
import nl.pelvelor.sport1.domain.authentication.model.UserProvider
import outcome.Result as Outcome
import outcome.getOrNull

import outcome.onSuccess

import api.response.ResponseMapper
import storage2.DeviceStorage

/**
 * Authentication calls against SportApi. Each remote call runs in two stages: Outcome.of turns
 * a thrown call into a Failure, then responseMapper turns the raw response into an entity or a
 * Failure. Either Failure returns early, so nothing later runs, storage included.
 */
class AuthRepositoryImpl(
    private val api: SportApi,
    private val responseMapper: ResponseMapper,
    private val providerMapper: ProviderResultMapper,
    private val providerFormMapper: ProviderFormResultMapper,
    private val registerBodyMapper: RegistrationBodyFactory,
    private val refreshBodyMapper: RefreshBodyMapper,
    private val authHeaderMapper: AuthHeadersMapper,
    private val authenticateBodyMapper: AuthenticationBodyFactory,
    private val authDataMapper: AuthenticationResultMapper,
    private val changePasswordBodyMapper: ChangePasswordRequestFactory,
    private val forgotPasswordBodyMapper: ForgotPasswordRequestFactory,
    private val storageService: DeviceStorage,
    private val userProviderDataMapper: UserProviderResultMapper
) : AuthenticationRepository {

    override fun getAuthError(): AuthError {
        return AuthError("decompiling", "is wrong")
    }

    /**
     * The refresh body is built from the given token, and the stored data changes only if the
     * call, the response mapping and authDataMapper all succeed. Any failure leaves the previously
     * stored AuthData in place.
     */
    override suspend fun refreshAuth(
        authToken: AuthToken
    ): Outcome<AuthData> {
        val response = when (val call = Outcome.of { api.refreshAuthorization(refreshBodyMapper.toBody(authToken)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        // onSuccess stores the mapped AuthData and still returns the same Outcome, so the caller
        // receives exactly what was saved.
        return authDataMapper.map(entity).onSuccess(storageService::storeAuthData)
    }

    /**
     * Dispatches on the runtime type of authData, so the outcome depends on which AuthData subtype
     * the caller passes.
     */
    override suspend fun logout(authData: AuthData?): Outcome<Unit> {
        return when (authData) {
            is AuthToken -> {
                // Headers and refresh body both come from the same token. A failed call returns
                // here before storage is cleared, so the old token stays stored.
                when (val call = Outcome.of { api.logout(authHeaderMapper.toHeaders(authData), refreshBodyMapper.toBody(authData)) }) {
                    is Outcome.Failure -> return call
                    is Outcome.Success -> call.value
                }
                storageService.storeAuthData(NoAuth)
                Outcome.success(Unit)
            }

            // With no auth data there is nothing to revoke remotely, so only storage is reset to
            // NoAuth and the call counts as a success.
            null -> {
                storageService.storeAuthData(NoAuth)
                Outcome.success(Unit)
            }

            else -> Outcome.failure(IllegalStateException("Already logged out"))
        }
    }

    /**
     * The same login and password body is used as in loginWithEndpoint, but providerId chooses the
     * server route instead of a full URL.
     */
    override suspend fun loginWithProvider(
        providerId: Int,
        login: String,
        password: String
    ): Outcome<AuthData> {
        val response = when (val call = Outcome.of { api.authorizeProvider(providerId, authenticateBodyMapper.create(login, password)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return authDataMapper.map(entity).onSuccess(storageService::storeAuthData)
    }

    /**
     * Returns the mapped form as is and does not touch storage.
     */
    override suspend fun getProviderForm(providerId: Int): Outcome<ProviderForm> {
        val response = when (val call = Outcome.of { api.getProviderForm(providerId) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return providerFormMapper.map(entity)
    }

    /**
     * The target URL is backendUrl's result and path joined by plain string concatenation with no
     * separator added. Any slash between them must therefore come from one of the two parts.
     */
    override suspend fun loginWithEndpoint(
        path: String,
        login: String,
        password: String
    ): Outcome<AuthData> {
        val response = when (val call = Outcome.of { api.authenticateAtUrl(backendUrl("https://api.streaming.example") + path, authenticateBodyMapper.create(login, password)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return authDataMapper.map(entity).onSuccess(storageService::storeAuthData)
    }

    /**
     * Reads the user behind the given auth headers. The result is only returned, never stored.
     */
    override suspend fun getUserData(authData: AuthData): Outcome<UserProvider> {
        val response = when (val call = Outcome.of { api.getUser(authHeaderMapper.toHeaders(authData)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return userProviderDataMapper.map(entity)
    }

    /**
     * Returns a constant without any remote call, although the method is declared suspend.
     */
    override suspend fun getPrivacyStatementUrl(): String {
        return "https://streaming.example/privacy-statement/"
    }

    /**
     * Returns whatever was written last by a login, refresh, registration, password change, logout
     * or storeAuthData.
     */
    override fun getStoredAuthData(): AuthData {
        return storageService.getAuthData()
    }

    /**
     * Writes straight to the same storage slot the remote methods use, with no call or mapping in
     * between.
     */
    override fun storeAuthData(authData: AuthData) {
        return storageService.storeAuthData(authData)
    }

    override suspend fun getTermsUrl(): String {
        return "https://streaming.example/gebruikersvoorwaarden/"
    }

    /**
     * The request body is built inline from the three strings rather than through a mapper.
     */
    override suspend fun connectKpn(
        authData: AuthData,
        userId: String,
        username: String,
        password: String
    ): Outcome<Unit> {
        val response = when (val call = Outcome.of { api.connectKpn(authHeaderMapper.toHeaders(authData), ConnectKpnBodyEntity(userId, username, password)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        // The mapped entity is discarded. Only whether the response mapped to a Success matters.
        when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return Outcome.success(Unit)
    }

    /**
     * A null providers field gives an empty list rather than a Failure. For example, three
     * providers where the second fails to map give a two-element list, with the other two keeping
     * their order.
     */
    override suspend fun getProviders(): Outcome<List<Provider>> {
        val response = when (val call = Outcome.of { api.getProviders() }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        // Providers that fail to map are skipped
        val providers = entity.providers?.mapNotNull { providerMapper.map(it).getOrNull() } ?: emptyList()
        return Outcome.success(providers)
    }

    /**
     * The new account's auth data is stored straight away, so a successful registration also
     * leaves the user signed in.
     */
    override suspend fun register(email: String, password: String, marketing: Boolean): Outcome<Unit> {
        val response = when (val call = Outcome.of { api.register(registerBodyMapper.create(email, password, marketing)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        // If authDataMapper fails, nothing is stored and that Failure is returned.
        val stored = authDataMapper.map(entity).onSuccess { storageService.storeAuthData(it) }
        return when (stored) {
            is Outcome.Failure -> stored
            is Outcome.Success -> Outcome.of {
                // The stored AuthData is evaluated and dropped, so the Outcome.of block yields
                // Unit.
                stored.value
                Unit
            }
        }
    }

    /**
     * The server answers with fresh auth data, which replaces the stored data only after both the
     * response and authDataMapper succeed.
     */
    override suspend fun changePassword(authData: AuthData, oldPassword: String, newPassword: String): Outcome<Unit> {
        val response = when (val call = Outcome.of { api.changePassword(authHeaderMapper.toHeaders(authData), changePasswordBodyMapper.createChangePasswordBody(oldPassword, newPassword)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        val entity = when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        // A mapping failure returns before storage is written, so the old credentials remain
        // stored even though the password change itself went through on the server.
        when (val mapped = authDataMapper.map(entity)) {
            is Outcome.Failure -> return mapped
            is Outcome.Success -> storageService.storeAuthData(mapped.value)
        }
        return Outcome.success(Unit)
    }

    /**
     * A success carries no data, and nothing is stored whatever the result.
     */
    override suspend fun forgotPassword(email: String): Outcome<Unit> {
        // A failed call and an error answer from responseMapper are both reported.
        val response = when (val call = Outcome.of { api.forgotPassword(forgotPasswordBodyMapper.createForgotPasswordBody(email)) }) {
            is Outcome.Failure -> return call
            is Outcome.Success -> responseMapper.map(call.value)
        }
        when (response) {
            is Outcome.Failure -> return response
            is Outcome.Success -> response.value
        }
        return Outcome.success(Unit)
    }

}
