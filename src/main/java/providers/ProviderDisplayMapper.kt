package providers

import app.auth2.ProviderModel
import app.auth2.ProvidersState
import app.resources.R

/** Groups the providers under header titles (string resources): own account first, then TV providers. */
class ProviderDisplayMapper {
    fun map(providers: List<ProviderModel>): ProvidersState {
        val groups = LinkedHashMap<Int, List<ProviderModel>>()
        providers.filter { it.standard }.takeIf { it.isNotEmpty() }?.let { groups[R.string.provider_group_standard] = it }
        providers.filterNot { it.standard }.takeIf { it.isNotEmpty() }?.let { groups[R.string.provider_group_tv] = it }
        return ProvidersState.Success(groups)
    }
}
