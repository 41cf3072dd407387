package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import app.category.CysaNixModel;

import kotlin.jvm.functions.Function1;

/**
 * Chainable setters for CysaNixActiveViewModel; model must be set before the model is added
 * to a controller.
 */
public interface CysaNixActiveViewModelBuilder {

  CysaNixActiveViewModelBuilder ids(Number... numbers);

  CysaNixActiveViewModelBuilder clickListener(Function1 onClickListener);

  CysaNixActiveViewModelBuilder model(CysaNixModel cysaNixModel);
}
