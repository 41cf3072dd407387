/*
 * StreamViewModel implements these methods and returns itself from each; id(CharSequence) keys the
 * row and has no effect on the view.
 */
package nl.pelvelor.sport1.ui.order.epoxy;

import kotlin.jvm.functions.Function1;

import app.access.StreamModel;

/**
 * Chainable setters for StreamViewModel; model is required.
 */
public interface StreamViewModelBuilder {

  StreamViewModelBuilder id(CharSequence key);

  StreamViewModelBuilder buttonClickListener(Function1 clickListener);

  StreamViewModelBuilder model(StreamModel model);
}
