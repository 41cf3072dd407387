/*
 * Turns a list of clip list items into Epoxy models. Each item is dispatched by type to a clip or
 * banner model that carries the matching click listener.
 */
package nl.pelvelor.sport1.ui.clips.epoxy

import app.clip.model.BannerListItem
import items.ClipListItem
import com.airbnb.epoxy.TypedEpoxyController
import nl.pelvelor.sport1.ui.clips.model.ClipModel

class ClipsController(
    private val clipClickListener: (ClipModel) -> Unit,
    private val bannerClickListener: (BannerListItem) -> Unit
) : TypedEpoxyController<List<ClipListItem>>() {

    companion object {
        private const val SPAN_SIZE = 1
    }

    override fun buildModels(models: List<ClipListItem>) {
        // Items of any other type are skipped. The index also counts banners, so in [banner, clip,
        // clip] the clips get ids 1 and 2.
        models.forEachIndexed { index, listItem ->
            when (listItem) {
                is ClipModel -> clip(index, listItem)
                is BannerListItem -> banner(listItem)
            }
        }
    }

    private fun clip(index: Int, model: ClipModel) {
        add(ClipViewModel().apply {
            id(index)
            setModel(model)
            setClickListener(clipClickListener)
            // Clips span one column, while banners set no span override.
            spanSizeOverride { _, _, _ -> SPAN_SIZE }
        })
    }

    private fun banner(model: BannerListItem) {
        add(ClipBannerViewModel().apply {
            id(model.key)
            setModel(model)
            setClickListener(bannerClickListener)
        })
    }
}
