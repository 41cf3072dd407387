/*
 * Declares the chainable setters that EpgItemViewModel implements; each returns the builder so
 * calls can be linked.
 */
package nl.pelvelor.sport1.ui.epg.epoxy;

import app.epg.cache.EpgItemModel;

/**
 * Fluent setters for {@link EpgItemViewModel}.
 */
public interface EpgItemViewModelBuilder {

    EpgItemViewModelBuilder setClickListener(EpgItemController.ItemClickListener clickListener);

    EpgItemViewModelBuilder setModel(EpgItemModel model);

    EpgItemViewModelBuilder setId(long id);
}
