/*
 * Stores, reads and clears one remembered video id, passing each call straight to the user
 * preferences repository.
 */
package storage

import storage2.UserPreferences

class StorageHandler(private val storageRepository: UserPreferences) {

    fun storeValue(value: Int) {
        storageRepository.setLastVideoId(value)
    }

    fun getStoredValue(): Int? {
        return storageRepository.getLastVideoId()
    }

    fun clearStorage() {
        storageRepository.clearLastVideoId()
    }
}
