package app.mapping

import outcome.Result

/**
 * Helpers for mappers: a required value that is missing, or a nested result that failed, aborts
 * the mapping with a [MappingException] that the mapper turns into a failed Result.
 */
object Mapper {

    fun <T> nonNull(value: T?): T =
        value ?: throw MappingException(IllegalStateException("Required value was null"))

    fun <T> unwrap(result: Result<T>): T = when (result) {
        is Result.Success -> result.value
        is Result.Failure -> throw MappingException(result.error)
    }
}
