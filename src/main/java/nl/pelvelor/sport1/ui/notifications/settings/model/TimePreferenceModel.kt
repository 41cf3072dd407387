package nl.pelvelor.sport1.ui.notifications.settings.model

/** A push time choice; id is the push time. */
data class TimePreferenceModel(val id: Int, val label: String, val isSelected: Boolean)
