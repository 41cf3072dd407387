/*
 * Chainable setters for an active-channel row: each returns the builder, model takes the required
 * ActiveChannelItem, and clickListener may be left null.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay;

public interface ChannelSwitchViewModelBuilder {
  ChannelSwitchViewModelBuilder model(ChannelSwitcherItemDisplay.ActiveChannelItem _activeChannelItem);

  ChannelSwitchViewModelBuilder clickListener(Function1<ChannelSwitcherItemDisplay, Unit> clickListener);

  ChannelSwitchViewModelBuilder id(Number... _ids);
}
