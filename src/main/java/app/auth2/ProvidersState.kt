/*
 * Sealed states for loading, error, or success carrying provider lists grouped by integer key.
 */
package app.auth2

sealed class ProvidersState {
    object Loading: ProvidersState()
    object Error: ProvidersState()
    data class Success(val models: Map<Int, List<ProviderModel>>): ProvidersState()
}
