/*
 * Loads providers, maps them, and publishes the one named "kpn" (case-insensitively) through
 * providers. subscribed emits Unit when the provider fetch fails or the content index reports a
 * subscription. Both loaders launch in viewModelScope and only write the two LiveData fields.
 */
package app.provider2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.usecase.ContentIndexLoader
import app.auth2.ProviderModel
import account.GetProviders as GetProvidersUseCase
import outcome.Result
import outcome.getOrNull

import outcome.onFailure
import outcome.onSuccess
import providers.ProviderModelMapper
import kotlinx.coroutines.launch
import ui.helpers.mirrorLiveData

class ProvidersViewModel(
    private val getProviders: GetProvidersUseCase,
    private val providerModelMapper: ProviderModelMapper,
    private val hasSubscription: ContentIndexLoader,
) : ViewModel() {

    private val _providers = MutableLiveData<ProviderModel?>()
    val providers = _providers.mirrorLiveData()

    private val _subscribed = MutableLiveData<Unit>()
    val subscribed = _subscribed.mirrorLiveData()

    fun loadProviders() {
        viewModelScope.launch {
            // A failed fetch also emits subscribed, so observers hear about it even though
            // providers stays unchanged.
            val result = getProviders.execute()
                .onFailure { _subscribed.value = Unit }
            // Failures pass through unchanged; only successful lists are mapped.
            val mapped = when (result) {
                is Result.Failure -> result
                is Result.Success -> Result.of { providerModelMapper.map(result.value) }
            }
            mapped.onSuccess(::onProviders)
        }
    }

    fun checkSubscription() {
        viewModelScope.launch {
            // A failed or null fetch emits nothing; only a true result emits subscribed.
            hasSubscription.fetchContentIndex().getOrNull()?.let { hasSubscription ->
                if (hasSubscription) {
                    _subscribed.value = Unit
                }
            }
        }
    }

    private fun onProviders(providerModels: List<ProviderModel>) {
        // Null when no model's lowercased name equals "kpn"; for example "KPN" matches but "KPN
        // Plus" does not.
        _providers.value = providerModels
            .firstOrNull { model -> model.name.lowercase() == TARGET_PROVIDER_NAME }
    }
}

private const val TARGET_PROVIDER_NAME = "kpn"
