package category.domain

import outcome.Result

/** Subscribes this device to push categories. */
interface CategoryRepository {
    suspend fun subscribe(categoryId: Int): Result<Unit>

    suspend fun unsubscribe(categoryId: Int): Result<Unit>
}
