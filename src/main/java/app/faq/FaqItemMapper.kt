/*
 * Converts one FAQ entity into a FaqItem inside a Result, passing the question through
 * Mapper.nonNull and defaulting a missing answer to an empty string.
 */
package app.faq

import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import faq2.FaqItem
import nl.pelvelor.sport1.data.faq.model.FAQItemEntity

class FaqItemMapper {

    fun mapItem(entity: FAQItemEntity): Result<FaqItem> {
        return try {
            Result.success(
                FaqItem(
                    question = Mapper.nonNull(entity.question),
                    answer = entity.answer.orEmpty()
                )
            )
        } catch (e: MappingException) {
            // A MappingException thrown while building the item becomes a failure carrying its
            // reason instead of propagating.
            Result.failure(e.reason)
        }
    }
}
