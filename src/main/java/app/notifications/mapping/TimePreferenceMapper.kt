package app.notifications.mapping

import nl.pelvelor.sport1.ui.notifications.settings.model.TimePreferenceModel
import preferences.PushTimePreference

/** Maps the push time preferences to the choices of the time dialog. */
class TimePreferenceMapper {

    fun map(preferences: List<PushTimePreference>): List<TimePreferenceModel> =
        preferences.map { TimePreferenceModel(it.pushTime, it.timeLabel, it.active) }
}
