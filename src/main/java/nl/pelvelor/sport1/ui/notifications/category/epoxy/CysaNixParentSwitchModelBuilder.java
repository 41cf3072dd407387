package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.CysaNixItem;

import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the parent switch row; model must be non-null, clickListener may be null.
 */
public interface CysaNixParentSwitchModelBuilder {
  CysaNixParentSwitchModelBuilder model(CysaNixItem.CysaNixParentSwitchModel model);

  CysaNixParentSwitchModelBuilder id(Number... ids);

  CysaNixParentSwitchModelBuilder clickListener(Function1 clickListener);
}
