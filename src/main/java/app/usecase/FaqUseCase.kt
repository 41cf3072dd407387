package app.usecase

import app.faq.FaqRepository

class FaqUseCase(
    private val repository: FaqRepository
) {
    /**
     * As an operator, callers can write useCase() to get whatever repository.fetchFaqItems() returns.
     */
    suspend operator fun invoke() = repository.fetchFaqItems()
}
