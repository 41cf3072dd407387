/*
 * Loads the category list once and the clips of whichever category is selected, and publishes each
 * through LiveData for the fragment. loadCategories and loadClips share selectedCategoryId and the
 * categories job. loadClips waits on that job, so a selection corrected during the category load
 * is the one whose clips are fetched. Selecting a category saves it and reloads the clips, and
 * retry runs both loads again.
 */
package viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clip.mapper.CategoryModelMapper
import app.clip.mapper.GeoPlaybackAllowedMapper
import app.clip.mapper.VideoItemMapper
import app.clip.mapper.VideoListBuilder
import app.clip.model.CategoryModel
import app.media.source.MediaItemSource
import app.resources.R
import contentindex.LatestContentIndexLoader
import errors.PlaybackException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.clips.model.ClipsDisplay
import outcome.Result
import outcome.getOrNull
import storage2.UserPreferences
import tracking.TrackingEventReporter

/**
 * The clips tab: the categories, and the clips of the selected category with the banner between
 * them. The selected category is kept in [UserPreferences].
 */
class CategoryViewModel(
    private val resources: Resources,
    private val mediaItemSource: MediaItemSource,
    private val videoItemMapper: VideoItemMapper,
    private val categoryModelMapper: CategoryModelMapper,
    private val videoListBuilder: VideoListBuilder,
    private val latestContentIndexLoader: LatestContentIndexLoader,
    private val geoPlaybackAllowedMapper: GeoPlaybackAllowedMapper,
    private val userPreferences: UserPreferences,
    private val trackEvent: TrackingEventReporter,
) : ViewModel() {

    /**
     * Null until the first category load succeeds; loadCategories treats that null as its
     * not-yet-loaded signal.
     */
    private val categoriesState = MutableLiveData<List<CategoryModel>>()

    /** Set once; the fragment adds its tab listener on each value. */
    val categories: LiveData<List<CategoryModel>> = categoriesState

    private val displayState = MutableLiveData<ClipsDisplay>()
    val display: LiveData<ClipsDisplay> = displayState

    /**
     * A negative value means no category is chosen, and loadClips then asks for an empty category.
     */
    private var selectedCategoryId = userPreferences.getSelectedCategory()

    /**
     * Kept so loadClips can wait for a category load in flight and loadCategories can avoid
     * starting a second one.
     */
    private var categoriesJob: Job? = null

    /** Loads the categories once; a category that no longer exists gives way to the first. */
    fun loadCategories() {
        // Returns early when categories are already set or a load is still running, so overlapping
        // calls fetch once; a failed load leaves the value null, so a later call tries again.
        if (categoriesState.value != null || categoriesJob?.isActive == true) return
        categoriesJob = viewModelScope.launch {
            // On failure the coroutine ends without setting categories, so they stay unset.
            val videoItem = mediaItemSource.fetchMediaItem("", "").getOrNull() ?: return@launch
            // Example: with stored id 7 and categories 3 and 5, the selection becomes 3; with no
            // categories the stored id is kept. This correction is not written back to
            // preferences.
            if (videoItem.categories.none { it.id == selectedCategoryId }) {
                videoItem.categories.firstOrNull()?.let { selectedCategoryId = it.id }
            }
            categoriesState.value = categoryModelMapper.toCategoryModels(videoItem.categories, selectedCategoryId)
        }
    }

    /** Loads the clips of the selected category, after the categories if they are loading. */
    fun loadClips() {
        viewModelScope.launch {
            displayState.value = ClipsDisplay.Loading
            // Waits for a running category load so the selection it may correct is read
            // afterwards; with a null or finished job this returns at once.
            categoriesJob?.join()
            // Example: -1 fetches with an empty category string, while 4 fetches with "4".
            val category = if (selectedCategoryId >= 0) selectedCategoryId.toString() else ""
            when (val result = mediaItemSource.fetchMediaItem(category, "")) {
                is Result.Failure -> displayState.value = ClipsDisplay.Error(errorMessage(result.error))
                is Result.Success -> {
                    // A failed content-index load gives null, and the geo mapper and the banner
                    // then get null instead of failing the clips.
                    val contentIndex = latestContentIndexLoader.loadLatestContentIndex().getOrNull()
                    val geoObject = geoPlaybackAllowedMapper.map(contentIndex)
                    val videoModel = videoItemMapper.toVideoModel(result.value, geoObject, selectedCategoryId)
                    // With no clips the display is Empty, so the list builder only runs when there
                    // is at least one clip.
                    displayState.value = if (videoModel.clips.isEmpty()) {
                        ClipsDisplay.Empty
                    } else {
                        ClipsDisplay.Content(videoListBuilder.buildItems(videoModel, contentIndex?.banner))
                    }
                }
            }
        }
    }

    /**
     * Runs both loads again; loadCategories returns at once if categories are already set, and
     * then only the clips are fetched again.
     */
    fun retry() {
        loadCategories()
        loadClips()
    }

    /**
     * Saves the choice before reloading; earlier loadClips coroutines keep running, and each sets
     * the display when it finishes.
     */
    fun selectCategory(categoryId: Int) {
        selectedCategoryId = categoryId
        userPreferences.setSelectedCategory(categoryId)
        loadClips()
    }

    fun track(trackingEvent: TrackingEvent) {
        trackEvent.trackEvent(trackingEvent)
    }

    /**
     * Uses the message of a PlaybackException when it has one; any other error, or a null message,
     * falls back to the generic unexpected-error string.
     */
    private fun errorMessage(error: Throwable): String =
        (error as? PlaybackException)?.errorMessage()
            ?: resources.getString(R.string.idm_unexpected_error_message)
}
