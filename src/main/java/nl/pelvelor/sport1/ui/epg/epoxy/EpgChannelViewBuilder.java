package nl.pelvelor.sport1.ui.epg.epoxy;

import java.util.List;

/**
 * Fluent setters for {@link EpgChannelView}.
 */
public interface EpgChannelViewBuilder {

    /**
     * Each setter returns this builder, so several values can be set in one chained expression.
     */
    EpgChannelViewBuilder id(Number... ids);

    EpgChannelViewBuilder setText(String text);

    EpgChannelViewBuilder setEpgItemModels(List epgItemModels);

    EpgChannelViewBuilder setEpgChannelTitle(String epgChannelTitle);

    EpgChannelViewBuilder setListener(EpgItemController.ItemClickListener listener);
}
