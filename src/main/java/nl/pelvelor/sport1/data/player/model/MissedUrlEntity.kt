/*
 * Wraps one nullable url string in a data class.
 */
package nl.pelvelor.sport1.data.player.model

data class MissedUrlEntity(val url: String?)
