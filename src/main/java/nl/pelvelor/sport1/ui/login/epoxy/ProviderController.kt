package nl.pelvelor.sport1.ui.login.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import app.auth2.ProviderModel

/**
 * A Controller used to create a model list for a spannable grid.
 */
class ProviderController(
) : TypedEpoxyController<Map<Int, List<ProviderModel>>>() {

    /**
     * Called with the tapped provider; while this is null, taps on providers do nothing.
     */
    var providerClickListener: ((ProviderModel) -> Unit)? = null

    /**
     * Groups are built in the map's key order. Each key is a string resource used as that group's
     * header title, followed by its providers.
     */
    override fun buildModels(modelMap: Map<Int, List<ProviderModel>>) {
        // For each group
        modelMap.keys.forEachIndexed { groupIndex, resourceId ->

            // Add a header
            add(
                ProviderHeaderViewModel()
                    .setTitle(resourceId)
                    .id(groupIndex)
            )

            // Add the models for the group
            modelMap[resourceId]?.forEachIndexed { providerIndex, providerModel ->
                add(
                    ProviderViewModel()
                        .setModel(providerModel)
                        .setClickListener { _ -> providerClickListener?.invoke(providerModel) }
                        .id("$groupIndex$providerIndex")
                        .spanSizeOverride { _, _, _ -> DEFAULT_SPAN_SIZE }
                )
            }
        }
    }

    companion object {
        /**
         * Each provider fills one column, so a row holds as many providers as the span count.
         */
        private const val DEFAULT_SPAN_SIZE: Int = 1
    }
}
