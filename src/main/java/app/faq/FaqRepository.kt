/*
 * Fetches the FAQ items; a failed fetch comes back as a failed Result.
 */
package app.faq

import faq2.FaqItem
import outcome.Result

interface FaqRepository {
    suspend fun fetchFaqItems(): Result<List<FaqItem>>
}
