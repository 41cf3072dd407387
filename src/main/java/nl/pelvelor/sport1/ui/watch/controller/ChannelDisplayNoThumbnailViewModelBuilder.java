/*
 * Chainable setters for a channel tile without a thumbnail: item is required, listener may be
 * null, and spanSizeOverride can replace the default full-width span.
 */
package nl.pelvelor.sport1.ui.watch.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channels.ChannelDisplayItem;

import com.airbnb.epoxy.EpoxyModel;

public interface ChannelDisplayNoThumbnailViewModelBuilder {
  ChannelDisplayNoThumbnailViewModelBuilder item(ChannelDisplayItem _channelDisplayItem);

  ChannelDisplayNoThumbnailViewModelBuilder listener(Function1<ChannelDisplayItem, Unit> listener);

  ChannelDisplayNoThumbnailViewModelBuilder id(Number... _ids);

  ChannelDisplayNoThumbnailViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
