package errors

/** An error the server explained in its error body ({ "message", "key" }). */
class PlaybackException(private val serverMessage: String?, val key: String?) : Exception(serverMessage) {
    fun errorMessage(): String? = serverMessage
}
