/*
 * Declares the chained setters that PushCollectionViewModel implements, each returning the builder
 * so calls can be strung together before addTo.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import android.view.View;

import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel;

public interface PushCollectionViewModelBuilder {

  PushCollectionViewModelBuilder ids(Number... numbers);

  PushCollectionViewModelBuilder clickListener(View.OnClickListener onClickListener);

  /**
   * Required: addTo on the implementing model throws unless this was called.
   */
  PushCollectionViewModelBuilder model(PushCollectionModel pushCollectionModel);
}
