/*
 * Chained setters for a parent switch row of the category screen; the controller passes the
 * category id, the item and its click function.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import app.category.PushCategoryItem;

import kotlin.jvm.functions.Function1;

public interface PushCategoryParentSwitchModelBuilder {
  PushCategoryParentSwitchModelBuilder model(PushCategoryItem.PushCategoryParentSwitchModel model);

  PushCategoryParentSwitchModelBuilder id(Number... ids);

  PushCategoryParentSwitchModelBuilder clickListener(Function1 clickListener);
}
