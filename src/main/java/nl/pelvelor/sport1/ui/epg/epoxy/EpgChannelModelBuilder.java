/*
 * Each setter returns the builder, so a channel row is configured in one chained expression.
 */
package nl.pelvelor.sport1.ui.epg.epoxy;

import java.util.List;

/**
 * Fluent setters for {@link EpgChannelModel_}.
 */
public interface EpgChannelModelBuilder {

    /**
     * Takes one or more numbers, which Epoxy combines into the row's single id.
     */
    EpgChannelModelBuilder id(Number... ids);

    EpgChannelModelBuilder setText(String text);

    EpgChannelModelBuilder setEpgItemModels(List epgItemModels);

    EpgChannelModelBuilder setEpgChannelTitle(String epgChannelTitle);

    EpgChannelModelBuilder setListener(EpgItemController.ItemClickListener listener);
}
