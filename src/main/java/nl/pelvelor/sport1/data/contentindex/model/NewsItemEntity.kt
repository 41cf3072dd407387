/*
 * Holds one news item; every field is nullable, so any may be absent.
 */
package nl.pelvelor.sport1.data.contentindex.model

data class NewsItemEntity(
    val id: Int?,
    val title: String?,
    val description: String?,
    val link: String?,
    val image: String?,
    val thumbnail: String?,
    val category: String?,
    val type: String?,
    val date: Long?
)
