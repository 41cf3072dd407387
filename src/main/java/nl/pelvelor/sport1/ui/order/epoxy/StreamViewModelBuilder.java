package nl.pelvelor.sport1.ui.order.epoxy;

import listener.ClickListener;

import app.access.StreamModel;

/**
 * Chainable setters for StreamViewModel; model is required, and description sets the id.
 */
public interface StreamViewModelBuilder {

  StreamViewModelBuilder description(CharSequence description);

  StreamViewModelBuilder buttonClickListener(ClickListener clickListener);

  StreamViewModelBuilder model(StreamModel model);
}
