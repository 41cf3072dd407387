/*
 * Checks ResponseMapper, built with the app's Moshi and an ErrorMapper, on hand-made Retrofit
 * responses. A success body becomes Success and a null success body a NetworkException. A 401
 * becomes an UnauthorizedException, a JSON error body a PlaybackException carrying its message and
 * key, and a non-JSON body a NetworkException.
 */
package api.response

import api.NetworkModule
import errors.NetworkException
import errors.PlaybackException
import errors.UnauthorizedException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import outcome.Result
import retrofit2.Response

/** How an HTTP answer becomes a result: body, unauthorized, the server's message, anything else. */
class ResponseMapperTest {
    private val mapper = ResponseMapper(NetworkModule().provideMoshi(), ErrorMapper())
    private val json = "application/json".toMediaType()

    /**
     * Builds an error response with a JSON content type and returns the failure's throwable; the
     * cast fails the test if the mapper returns Success.
     */
    private fun error(code: Int, body: String) = (mapper.map(Response.error<String>(code, body.toResponseBody(json))) as Result.Failure).error

    @Test
    fun aSuccessfulAnswerGivesItsBody() {
        assertEquals(Result.Success("ok"), mapper.map(Response.success("ok")))
        assertTrue((mapper.map(Response.success<String>(null)) as Result.Failure).error is NetworkException)
    }

    @Test
    fun errorAnswersMapToTheirKind() {
        assertTrue(error(401, """{"message":"expired","key":"token"}""") is UnauthorizedException)
        val message = error(403, """{"message":"Not in your country","key":"geo"}""") as PlaybackException
        assertEquals("Not in your country", message.errorMessage())
        assertEquals("geo", message.key)
        assertTrue(error(500, "<html>oops</html>") is NetworkException)
    }
}
