/*
 * Chainable setters for a clip list model: combined numeric ids, click callback, span size
 * override and clip item, each returning the builder for further calls.
 */
package nl.pelvelor.sport1.ui.clips.epoxy;

import kotlin.jvm.functions.Function1;

import com.airbnb.epoxy.EpoxyModel;

import nl.pelvelor.sport1.ui.clips.model.ClipModel;

public interface ClipViewModelBuilder {
    ClipViewModelBuilder setIds(Number... ids);

    ClipViewModelBuilder setClickListener(Function1 clickListener);

    ClipViewModelBuilder setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ClipViewModelBuilder setModel(ClipModel data);

}
