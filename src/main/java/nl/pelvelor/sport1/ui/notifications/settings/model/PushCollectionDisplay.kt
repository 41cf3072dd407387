package nl.pelvelor.sport1.ui.notifications.settings.model

/** What the notification settings screen shows for the push collections. */
sealed class PushCollectionDisplay {
    object Loading : PushCollectionDisplay()

    data class Content(val collections: List<PushCollectionModel>) : PushCollectionDisplay()

    data class Error(val placeholder: String) : PushCollectionDisplay()
}
