/*
 * Chained setters for a switch row; the controller passes the category id as id, the switch item
 * and the shared click function.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.PushCategoryItem;

import kotlin.jvm.functions.Function1;

public interface PushCategorySwitchModelBuilder {
  PushCategorySwitchModelBuilder model(PushCategoryItem.PushCategorySwitchModel model);

  PushCategorySwitchModelBuilder id(Number... ids);

  PushCategorySwitchModelBuilder clickListener(Function1 clickListener);
}
