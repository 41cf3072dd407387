package nl.pelvelor.sport1.ui.clips.epoxy;

import listener.ClickListener;

import banner.BannerListItem;

/**
 * Setters return the builder for chaining; setModel is required before adding.
 */
public interface BannerViewModelBuilder {
    BannerViewModelBuilder setKey(CharSequence key);

    BannerViewModelBuilder setClickListener(ClickListener data);

    BannerViewModelBuilder setModel(BannerListItem data);

}
