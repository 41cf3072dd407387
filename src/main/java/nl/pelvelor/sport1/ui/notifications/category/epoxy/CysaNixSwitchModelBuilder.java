package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.CysaNixItem;

import listener.ClickListener;

/**
 * Chained setters for the switch row; model must be non-null, clickListener may be null.
 */
public interface CysaNixSwitchModelBuilder {
  CysaNixSwitchModelBuilder model(CysaNixItem.CysaNixSwitchModel model);

  CysaNixSwitchModelBuilder id(Number... ids);

  CysaNixSwitchModelBuilder clickListener(ClickListener clickListener);
}
