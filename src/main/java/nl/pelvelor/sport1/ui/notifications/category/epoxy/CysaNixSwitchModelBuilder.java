package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.CysaNixItem;

import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the switch row; model must be non-null, clickListener may be null.
 */
public interface CysaNixSwitchModelBuilder {
  CysaNixSwitchModelBuilder model(CysaNixItem.CysaNixSwitchModel model);

  CysaNixSwitchModelBuilder id(Number... ids);

  CysaNixSwitchModelBuilder clickListener(Function1 clickListener);
}
