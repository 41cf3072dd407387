/*
 * One displayed row: date and time strings, a title, and a StreamItem action.
 */
package app.access

data class StreamModel(
    val date: String,
    val time: String,
    val title: String,
    val actionType: StreamItem
)
