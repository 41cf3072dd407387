/*
 * Holds one FAQ question and its answer; either may be null.
 */
package nl.pelvelor.sport1.data.faq.model

public data class FAQItemEntity(
    val question: String?,
    val answer: String?,
)
