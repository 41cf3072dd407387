/*
 * Wraps a list of FAQ items, and the list itself may be null.
 */
package nl.pelvelor.sport1.data.faq.model

public data class FAQItemsResponseEntity(
    val faqs: List<FAQItemEntity>?,
)
