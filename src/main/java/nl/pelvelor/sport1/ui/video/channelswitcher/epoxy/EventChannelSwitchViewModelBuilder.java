package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy;

import listener.ClickListener;

import ui.model.ChannelItem;

/**
 * Builder for the event-channel row; model is required, clickListener may be null.
 */
public interface EventChannelSwitchViewModelBuilder {
  EventChannelSwitchViewModelBuilder model(ChannelItem.EventChannelItem _eventChannelItem);

  EventChannelSwitchViewModelBuilder clickListener(ClickListener clickListener);

  EventChannelSwitchViewModelBuilder ids(Number... _ids);
}
