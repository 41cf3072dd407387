package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.CysaNixItem;

import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the list row; model is required and rejects null, clickListener may be null.
 */
public interface CysaNixListModelBuilder {
  CysaNixListModelBuilder model(CysaNixItem.CysaNixListModel model);

  CysaNixListModelBuilder id(Number... ids);

  CysaNixListModelBuilder clickListener(Function1 clickListener);
}
