package app.ixnerex

import androidx.lifecycle.B_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.y_2

class IxneRexViewModel : ViewModel() {

    private val mutableLiveData = B_2<String>()
    val liveData: y_2<String> = mutableLiveData

    /**
     * Each call publishes a new embed URL ending in uefaId.
     */
    fun loadEmbed(uefaId: String) {
        val url = " https://ebu-emp.ebu.ch/embed/$uefaId"
        mutableLiveData.l(url)
    }

    companion object
}
