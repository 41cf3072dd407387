/*
 * Records in LastRefreshStore that this type's rating prompt was shown.
 */
package app.rating.usecase

import app.rating.model.RatingType
import storage.LastRefreshStore

class RatingShownSetter(private val store: LastRefreshStore) {
    fun set(type: RatingType) = store.markRatingShown(type)
}
