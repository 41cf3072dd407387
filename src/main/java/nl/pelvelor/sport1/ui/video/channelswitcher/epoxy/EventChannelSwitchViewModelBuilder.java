/*
 * Chainable setters for an event-channel row: each returns the builder, model takes the required
 * EventChannelItem, and clickListener may be null.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay;

public interface EventChannelSwitchViewModelBuilder {
  EventChannelSwitchViewModelBuilder model(ChannelSwitcherItemDisplay.EventChannelItem _eventChannelItem);

  EventChannelSwitchViewModelBuilder clickListener(Function1<ChannelSwitcherItemDisplay, Unit> clickListener);

  EventChannelSwitchViewModelBuilder id(Number... _ids);
}
