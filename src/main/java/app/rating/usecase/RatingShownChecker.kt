/*
 * Tells whether the rating prompt of a type was shown.
 */
package app.rating.usecase

import app.rating.model.RatingType
import storage.LastRefreshStore

class RatingShownChecker(private val store: LastRefreshStore) {
    fun check(type: RatingType): Boolean = store.isRatingShown(type)
}
