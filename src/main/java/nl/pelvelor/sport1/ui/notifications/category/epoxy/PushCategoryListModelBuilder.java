/*
 * Chained setters for a push category list row; each returns the builder, and the controller sets
 * id, item and click function.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.PushCategoryItem;

import kotlin.jvm.functions.Function1;

public interface PushCategoryListModelBuilder {
  PushCategoryListModelBuilder model(PushCategoryItem.PushCategoryListModel model);

  PushCategoryListModelBuilder id(Number... ids);

  PushCategoryListModelBuilder clickListener(Function1 clickListener);
}
