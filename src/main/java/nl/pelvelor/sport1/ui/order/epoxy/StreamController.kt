/*
 * Turns a map of section titles to stream models into an Epoxy list. Each key adds a header model
 * followed by one row model per stream, in the map's iteration order, and every row gets the same
 * optional click listener.
 */
package nl.pelvelor.sport1.ui.order.epoxy

import app.access.StreamModel
import com.airbnb.epoxy.TypedEpoxyController

class StreamController(private val buttonClickListener: ((StreamModel) -> Unit)? = null) :
    TypedEpoxyController<Map<String, List<StreamModel>>>() {

    override fun buildModels(modelMap: Map<String, List<StreamModel>>) {
        modelMap.keys.forEachIndexed { sectionIndex, uiTitle ->
            add(StreamHeaderViewModel().ids(sectionIndex).title(uiTitle))

            // Row ids join the section and item index, so the first stream of the second section
            // gets "1-0". This keeps row ids unique across sections.
            modelMap[uiTitle]?.forEachIndexed { itemIndex, model ->
                add(
                    StreamViewModel()
                        .id("$sectionIndex-$itemIndex")
                        .model(model)
                        .buttonClickListener(buttonClickListener)
                )
            }
        }
    }
}
