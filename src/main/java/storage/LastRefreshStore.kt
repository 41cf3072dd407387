/*
 * Reads and writes small values kept on the device, mostly as getter and setter pairs. These are a
 * shown flag for each RatingType, the selected category, the watched VOD value, the user and
 * provider names, and two Long values.
 */
package storage

import app.rating.model.RatingType

/** The user's small settings and markers kept on the device (see storage2.UserPreferences). */
interface LastRefreshStore {
    fun isRatingShown(type: RatingType): Boolean
    fun markRatingShown(type: RatingType)
    fun getSelectedCategory(): Int
    fun setSelectedCategory(value: Int)
    fun getWatchedVod(): Int
    fun setWatchedVod(value: Int)
    fun getUserName(): String
    fun getProviderName(): String
    fun setUserName(email: String)
    fun setProviderName(name: String)
    fun getUpdatePromptRequired(): Long
    fun setUpdatePromptRequired(value: Long)
    fun getLastOpenEpg(): Long
    fun setLastOpenEpg(value: Long)
}
