package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy;

import listener.ClickListener;

import ui.model.ChannelItem;

/**
 * Builder for the active-channel row; model is required, clickListener may be null.
 */
public interface ChannelSwitchViewModelBuilder {
  ChannelSwitchViewModelBuilder model(ChannelItem.ActiveChannelItem _activeChannelItem);

  ChannelSwitchViewModelBuilder clickListener(ClickListener clickListener);

  ChannelSwitchViewModelBuilder ids(Number... _ids);
}
