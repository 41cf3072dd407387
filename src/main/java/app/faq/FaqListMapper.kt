/*
 * Maps an FAQ response to a list of FaqItems using FaqItemMapper. Items whose mapping fails are
 * dropped, and Mapper.nonNull is relied on to reject a missing list.
 */
package app.faq

import app.mapping.Mapper
import app.mapping.MappingException
import outcome.Result
import outcome.getOrNull
import faq2.FaqItem
import nl.pelvelor.sport1.data.faq.model.FAQItemsResponseEntity

class FaqListMapper(
    private val faqItemMapper: FaqItemMapper
) {

    fun mapList(entity: FAQItemsResponseEntity): Result<List<FaqItem>> {
        return try {
            // Items that fail to map are skipped
            val mappedQuestions = entity.faqs?.mapNotNull { item ->
                faqItemMapper.mapItem(item).getOrNull()
            }?.let { Mapper.nonNull(it) }

            // A null faqs list reaches this call as null, and any MappingException it throws
            // becomes a failure. An empty list maps to an empty success.
            Result.success(Mapper.nonNull(mappedQuestions))
        } catch (e: MappingException) {
            Result.failure(e.reason)
        }
    }
}
