/*
 * Chained setters for an active push category row; each returns the builder, so the controller
 * sets id, item and listener in one chain.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import app.category.PushCategoryModel;

import kotlin.jvm.functions.Function1;

public interface PushCategoryActiveViewModelBuilder {

  PushCategoryActiveViewModelBuilder ids(Number... numbers);

  PushCategoryActiveViewModelBuilder clickListener(Function1 onClickListener);

  PushCategoryActiveViewModelBuilder model(PushCategoryModel pushCategoryModel);
}
