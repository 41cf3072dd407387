package app.rating.model

/** Where a rating prompt can be triggered. */
enum class RatingType {
    EPG, VOD, LIVE
}
