/*
 * Declares a mapper class whose only member is an empty companion.
 */
package app.provider

class PageErrorTrackingMapper {
    companion object
}
