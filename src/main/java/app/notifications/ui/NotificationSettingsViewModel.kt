/*
 * Loads push-notification settings and publishes them to the screen through four LiveData streams:
 * the collections display, the active categories, the time preferences and the channel
 * preferences. loadSettings runs the settings use case in viewModelScope and sends the Result to
 * handleError or handleSuccess. The update and unsubscribe calls each launch their own coroutine,
 * and only unsubscribing reloads the settings afterwards. Tracking events go straight to the event
 * reporter.
 */
package app.notifications.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.check.GetPushSettingsUseCase
import app.notifications.mapping.ChannelPreferenceMapper
import app.notifications.mapping.PushCollectionMapper
import app.notifications.mapping.TimePreferenceMapper
import app.notifications.usecase.UnSubscribeCategoryUseCase
import app.notifications.usecase.UpdatePushChannelPreferenceUseCase
import app.cysanix.PushCategoryListMapper
import app.resources.StringResources
import outcome.onFailure
import outcome.onSuccess
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.notifications.settings.model.PushSettings
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import app.category.PushCategoryModel
import nl.pelvelor.sport1.ui.notifications.settings.model.ChannelPreferenceModel
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionDisplay
import nl.pelvelor.sport1.ui.notifications.settings.model.TimePreferenceModel
import stream.fetch.UpdatePushTimePreferenceUseCase
import tracking.TrackingEventReporter
import tracking.TrackingPageReporter

class NotificationSettingsViewModel(
    private val context: Context,
    private val pushCategoryMapper: PushCategoryListMapper,
    private val getPushCollection: GetPushSettingsUseCase,
    private val pushCollectionMapper: PushCollectionMapper,
    private val pushTimePreferenceModelMapper: TimePreferenceMapper,
    private val pushChannelPreferenceModelMapper: ChannelPreferenceMapper,
    private val updatePushChannelPreference: UpdatePushChannelPreferenceUseCase,
    private val updatePushTimePreference: UpdatePushTimePreferenceUseCase,
    private val unSubscribeCategory: UnSubscribeCategoryUseCase,
    private val trackPage: TrackingPageReporter,
    private val trackEvent: TrackingEventReporter
) : ViewModel() {

    /**
     * Each public read-only LiveData is backed by a private mutable holder, so only this ViewModel
     * can set values.
     */
    private val _collectionsLiveData = MutableLiveData<PushCollectionDisplay>()
    val collections: LiveData<PushCollectionDisplay> = _collectionsLiveData

    private val _categoriesLiveData = MutableLiveData<List<PushCategoryModel>>()
    val categories: LiveData<List<PushCategoryModel>> = _categoriesLiveData

    private val _timePreferencesLiveData = MutableLiveData<List<TimePreferenceModel>>()
    val timePreferences: LiveData<List<TimePreferenceModel>> = _timePreferencesLiveData

    private val _channelPreferencesLiveData = MutableLiveData<List<ChannelPreferenceModel>>()
    val channelPreferences: LiveData<List<ChannelPreferenceModel>> = _channelPreferencesLiveData


    /**
     * Only the collections stream changes on failure; categories and preferences keep any earlier
     * values.
     */
    private fun handleError(error: Throwable) {
        _collectionsLiveData.value = PushCollectionDisplay.Error(
            placeholder = context.getString(StringResources.push_settings_error)
        )
    }

    private fun handleSuccess(settings: PushSettings) {
        val collections = pushCollectionMapper.map(settings.pushCollections)
        _collectionsLiveData.value = PushCollectionDisplay.Content(
            collections = collections
        )
        // A null activeCategories leaves the previous category list in place rather than clearing
        // it.
        settings.activeCategories?.let {
            _categoriesLiveData.value = pushCategoryMapper.toSortedCategories(it)
        }

        val timePreferences = pushTimePreferenceModelMapper.map(settings.pushTimePreferences)
        _timePreferencesLiveData.value = timePreferences

        val channelPreferences = pushChannelPreferenceModelMapper.map(settings.pushChannelPreferences)
        _channelPreferencesLiveData.value = channelPreferences
    }

    fun loadSettings() {
        viewModelScope.launch {
            // viewModelScope resumes on the main dispatcher, which the handlers need because they
            // assign LiveData values directly.
            getPushCollection.execute()
                .onFailure(::handleError)
                .onSuccess(::handleSuccess)
        }
    }

    fun updateChannelPreference(id: Int) {
        viewModelScope.launch {
            // The result is not read and the settings are not reloaded, so the channel preferences
            // stay as they were last loaded.
            updatePushChannelPreference.invoke(id)
        }
    }

    /**
     * The result of the update is ignored, and the settings are not reloaded.
     */
    fun updateTimePreference(id: Int) {
        viewModelScope.launch {
            updatePushTimePreference.execute(id)
        }
    }

    /**
     * Delegates to loadSettings, so a retry goes through the same path and handlers.
     */
    fun reload() {
        loadSettings()
    }

    fun unsubscribeCategory(id: Int) {
        // These steps run in order in one coroutine: the unsubscribe runs first, then the
        // FollowRemove event is reported, then the settings reload so the categories reflect the
        // change.
        viewModelScope.launch {
            unSubscribeCategory.invoke(id)
            trackEvent(TrackingEvent.FollowRemove)
            loadSettings()
        }
    }

    /**
     * This is public so the screen can report events directly, and unsubscribeCategory reuses it
     * for FollowRemove.
     */
    fun trackEvent(trackingEvent: TrackingEvent) {
        trackEvent.trackEvent(trackingEvent)
    }
}
