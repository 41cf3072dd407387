package nl.pelvelor.sport1.ui.notifications.settings.model

/** A push channel choice; id is the channel id. */
data class ChannelPreferenceModel(val id: Int, val label: String, val isSelected: Boolean)
