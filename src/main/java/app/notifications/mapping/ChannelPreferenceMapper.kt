package app.notifications.mapping

import nl.pelvelor.sport1.ui.notifications.settings.model.ChannelPreferenceModel
import pushmodel.PushChannelPreference

/** Maps the push channel preferences to the choices of the channel dialog. */
class ChannelPreferenceMapper {

    fun map(preferences: List<PushChannelPreference>): List<ChannelPreferenceModel> =
        preferences.map { ChannelPreferenceModel(it.id, it.title, it.active) }
}
