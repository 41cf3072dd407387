package faq2

/**
 * Data model class holding a question and its answer.
 *
 * @property question the question
 * @property answer the answer to the question
 */
data class FaqItem(
    val question: String,
    val answer: String
)
