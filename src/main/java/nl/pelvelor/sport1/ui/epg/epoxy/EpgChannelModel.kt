/*
 * Epoxy row for one channel. It shows either the channel logo, loaded with Coil, or the title
 * text, above a nested EpoxyRecyclerView of programme items driven by its own EpgItemController.
 * bind fills the views, hands data to the nested controller, and then scrolls the nested list to
 * the first item marked as currently playing. Attaching the row to the window runs that scroll
 * again. The nested controller is created once per model instance and keeps the clickListener
 * value it saw then.
 */
package nl.pelvelor.sport1.ui.epg.epoxy

import coil.Coil
import coil.request.ImageRequest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyRecyclerView
import app.epg.cache.EpgItemModel
import app.resources.IdResources
import app.resources.LayoutResources

@EpoxyModelClass
abstract class EpgChannelModel : EpoxyModelWithHolder<EpgChannelModel.Holder>() {
    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var subtitle: String = ""

    @EpoxyAttribute
    var data: List<EpgItemModel> = emptyList()

    @EpoxyAttribute(
        EpoxyAttribute.Option.DoNotHash,
        EpoxyAttribute.Option.DoNotUseInToString,
    )
    /**
     * DoNotHash keeps a changed listener from counting as a model change when Epoxy diffs rows.
     */
    var clickListener: EpgItemController.ItemClickListener? = null

    override fun getDefaultLayout(): Int = LayoutResources.E

    /**
     * Epoxy saves and restores this row's view state by id, so the nested list keeps its state
     * when the row is recycled.
     */
    override fun shouldSaveViewState(): Boolean = true

    /**
     * Built lazily on first bind; clickListener is read only at that moment, so later assignments
     * do not reach the nested rows.
     */
    private val controller: EpgItemController by lazy {
        EpgItemController(clickListener = clickListener)
    }

    override fun bind(holder: Holder) {
        bindData(holder)
        // Must follow bindData, because the scroll reads controller.currentData, which setData has
        // just filled.
        scrollToCurrentItem(holder.recyclerView)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        // Attaching also scrolls, so the playing item is brought into view there as well.
        scrollToCurrentItem(holder.recyclerView)
    }

    /**
     * Binds data to corresponding views based on the image url value.
     */
    private fun bindData(holder: Holder) {
        // A null, empty or whitespace-only URL such as "  " takes the title branch.
        if (imageUrl.isNullOrBlank()) {
            // Bind based on title text
            holder.imageView?.visibility = View.GONE
            holder.titleView?.visibility = View.VISIBLE
            holder.titleView?.text = title
        } else {
            // Bind based on image url
            val imageView = holder.imageView
            imageView?.visibility = View.VISIBLE
            holder.titleView?.visibility = View.GONE

            imageView?.let {
                val imageLoader = Coil.imageLoader(it.context)
                val request = ImageRequest.Builder(it.context)
                    .data(imageUrl)
                    .target(it)
                    .build()
                imageLoader.enqueue(request)
            }
        }

        // The controller is set on every bind, because a recycled holder may carry another row's
        // controller.
        holder.recyclerView?.setController(controller)

        controller.setData(data)
    }

    private fun scrollToCurrentItem(view: EpoxyRecyclerView?) {
        // currentData is null before any setData, and indexOfFirst gives -1 when nothing is
        // playing; neither case scrolls. For items [past, playing, future] the index is 1, so the
        // list scrolls to position 1.
        val index = controller.currentData?.indexOfFirst { it.isCurrentlyPlaying }
        if (index != null && index >= 0) {
            view?.scrollToPosition(index)
        }
    }

    /**
     * Views are looked up by id in bindView; the fields stay null if a view is missing, and every
     * use goes through ?. so it is skipped.
     */
    class Holder : EpoxyHolder() {
        var imageView: ImageView? = null
        var titleView: TextView? = null
        var recyclerView: EpoxyRecyclerView? = null

        override fun bindView(itemView: View) {
            imageView = itemView.findViewById(IdResources.id_N0)
            titleView = itemView.findViewById(IdResources.id_w0)
            recyclerView = itemView.findViewById(IdResources.id_B0)
        }
    }
}
