package contentindex

/**
 * The difference between the server's clock and this device's, in milliseconds; kept in memory,
 * so it is measured again after each start. Null until it has been measured.
 */
class ServerOffsetStore {
    private var offset: Long? = null

    fun getOffset(): Long? = offset

    fun setOffset(offset: Long) {
        this.offset = offset
    }
}
