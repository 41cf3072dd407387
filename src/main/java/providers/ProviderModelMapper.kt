/*
 * Maps each Provider to a ProviderModel, keeping their order. The default field becomes standard,
 * and a null external URL or image becomes an empty string.
 */
package providers

import app.auth2.ProviderModel
import nl.pelvelor.sport1.domain.authentication.model.Provider

class ProviderModelMapper {
    fun map(providers: List<Provider>): List<ProviderModel> = providers.map {
        ProviderModel(
            id = it.id,
            name = it.name,
            standard = it.default,
            webLogin = it.externalUrl.orEmpty(),
            imageUrl = it.image.orEmpty()
        )
    }
}
