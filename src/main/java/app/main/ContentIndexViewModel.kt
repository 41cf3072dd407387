/*
 * Fetches the content index on each loadContentIndex call and publishes its proxyIsBlockedMessage
 * through contentIndex. A failed fetch or a missing message leaves the last published value
 * unchanged.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import outcome.getOrNull
import contentindex.ContentIndexSource
import kotlinx.coroutines.launch
import ui.helpers.mirrorLiveData

class ContentIndexViewModel(
    private val getLatestContentIndex: ContentIndexSource,
) : ViewModel(){
    private val contentIndexLiveData = MutableLiveData<String>()

    val contentIndex = contentIndexLiveData.mirrorLiveData()
    fun loadContentIndex() {
        viewModelScope.launch {
            val contentIndexResult = getLatestContentIndex.fetchContentIndex(false)
            val contentIndex = contentIndexResult.getOrNull()
            postContentIndex(contentIndex?.proxyIsBlockedMessage)
        }
    }
    /**
     * A null value is dropped rather than set, so observers never receive null. Setting value
     * directly is allowed because viewModelScope runs on the main dispatcher.
     */
    private fun postContentIndex(value: String?) {
        value?.let { contentIndexLiveData.value = value }
    }
}
