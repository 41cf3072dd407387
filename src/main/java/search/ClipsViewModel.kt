/*
 * Keeps the clip search state in one LiveData that moves from Empty to Loading, and then to
 * Content or Error. Each new search replaces the one before it, and clear goes back to Empty.
 */
package search

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clip.mapper.ClipModelMapper
import app.clip.mapper.GeoPlaybackAllowedMapper
import app.media.source.MediaItemSource
import app.resources.R
import contentindex.LatestContentIndexLoader
import errors.PlaybackException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.ui.clips.model.ClipsDisplay
import outcome.Result
import outcome.getOrNull

/** Searches the clips; the newest match comes first. */
class ClipsViewModel(
    private val resources: Resources,
    private val mediaItemSource: MediaItemSource,
    private val clipModelMapper: ClipModelMapper,
    private val latestContentIndexLoader: LatestContentIndexLoader,
    private val geoPlaybackAllowedMapper: GeoPlaybackAllowedMapper,
) : ViewModel() {

    private val displayStateData = MutableLiveData<ClipsDisplay>(ClipsDisplay.Empty)
    val displayState: LiveData<ClipsDisplay> = displayStateData

    private var searchJob: Job? = null

    fun search(query: String) {
        // Cancelling the earlier job stops a slower older search from writing over the newer
        // result.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            displayStateData.value = ClipsDisplay.Loading
            // The query is passed as the second argument. On failure, the error's own message is
            // shown when it is a PlaybackException; otherwise the generic unexpected-error text is
            // shown.
            displayStateData.value = when (val result = mediaItemSource.fetchMediaItem("", query)) {
                is Result.Failure -> ClipsDisplay.Error(
                    (result.error as? PlaybackException)?.errorMessage()
                        ?: resources.getString(R.string.idm_unexpected_error_message)
                )
                is Result.Success -> {
                    // If the content index fails to load, the geo mapper gets null and the search
                    // does not fail.
                    val geoObject = geoPlaybackAllowedMapper.map(
                        latestContentIndexLoader.loadLatestContentIndex().getOrNull()
                    )
                    val clips = clipModelMapper.toClipModels(result.value.mediaItems, geoObject)
                    // When mapping leaves no clips, the no-results text is shown as an Error
                    // instead of as empty Content.
                    if (clips.isEmpty()) {
                        ClipsDisplay.Error(resources.getString(R.string.search_no_results))
                    } else {
                        ClipsDisplay.Content(clips)
                    }
                }
            }
        }
    }

    /** Drops the results and any search still running. */
    fun clear() {
        searchJob?.cancel()
        // This is set right after the cancel, so a search cut short cannot leave Loading on the
        // screen.
        displayStateData.value = ClipsDisplay.Empty
    }
}
