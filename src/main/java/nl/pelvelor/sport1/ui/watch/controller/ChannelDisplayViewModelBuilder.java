/*
 * Chainable setters for a channel card: item is required, listener may be null, and
 * spanSizeOverride can replace the card's full-width span.
 */
package nl.pelvelor.sport1.ui.watch.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channels.ChannelDisplayItem;

import com.airbnb.epoxy.EpoxyModel;

public interface ChannelDisplayViewModelBuilder {
  ChannelDisplayViewModelBuilder item(ChannelDisplayItem _channelDisplayItem);

  ChannelDisplayViewModelBuilder listener(Function1<ChannelDisplayItem, Unit> listener);

  ChannelDisplayViewModelBuilder id(Number... _ids);

  ChannelDisplayViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
