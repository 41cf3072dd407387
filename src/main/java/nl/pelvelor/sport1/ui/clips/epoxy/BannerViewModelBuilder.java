/*
 * Chainable setters for a banner list model: key, click callback and banner item, each returning
 * the builder.
 */
package nl.pelvelor.sport1.ui.clips.epoxy;

import kotlin.jvm.functions.Function1;

import app.clip.model.BannerListItem;

public interface BannerViewModelBuilder {
    BannerViewModelBuilder setKey(CharSequence key);

    BannerViewModelBuilder setClickListener(Function1 data);

    BannerViewModelBuilder setModel(BannerListItem data);

}
