package nl.pelvelor.sport1.ui.clips.epoxy;

import listener.ClickListener;

import com.airbnb.epoxy.EpoxyModel;

import nl.pelvelor.sport1.ui.clips.model.ClipModel;

/**
 * Chainable setters; setModel is required, the span override optional.
 */
public interface ClipViewModelBuilder {
    ClipViewModelBuilder setIds(Number... ids);

    ClipViewModelBuilder setClickListener(ClickListener clickListener);

    ClipViewModelBuilder setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ClipViewModelBuilder setModel(ClipModel data);

}
