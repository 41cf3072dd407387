/*
 * Turns a uefaId into an embed page URL and publishes it through the read-only liveData. Each
 * loadEmbed call replaces the previous value.
 */
package app.ixnerex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IxneRexViewModel : ViewModel() {

    private val mutableLiveData = MutableLiveData<String>()
    val liveData: LiveData<String> = mutableLiveData

    fun loadEmbed(uefaId: String) {
        val url = "https://ebu-emp.ebu.ch/embed/$uefaId"
        mutableLiveData.value = url
    }

    companion object
}
