package api.response

import com.squareup.moshi.Moshi
import errors.NetworkException
import nl.pelvelor.sport1.data.components.response.ErrorResponseEntity
import outcome.Result
import retrofit2.Response

/**
 * Maps a retrofit [Response] to a [Result]: a 2xx answer with a body succeeds; any other answer
 * fails with the error [errorMapper] makes of its status and error body.
 */
class ResponseMapper(
    private val moshi: Moshi,
    private val errorMapper: ErrorMapper
) {

    fun <T : Any> map(response: Response<out T?>): Result<T> {
        if (response.isSuccessful) {
            val body = response.body() ?: return Result.failure(NetworkException(response.code()))
            return Result.success(body)
        }
        val entity = try {
            response.errorBody()?.string()?.let {
                moshi.adapter(ErrorResponseEntity::class.java).fromJson(it)
            }
        } catch (e: Exception) {
            null
        }
        return Result.failure(errorMapper.map(response.code(), entity))
    }
}
