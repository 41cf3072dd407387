package app.device

/** Keeps the id that identifies this installation to the server (X-APP-TOKEN). */
interface DeviceIdentityStore {
    fun getOrCreateUniqueId(): String
}
