package api.response

import errors.NetworkException
import errors.PlaybackException
import errors.UnauthorizedException
import nl.pelvelor.sport1.data.components.response.ErrorResponseEntity

/** Turns a failed HTTP answer into the error the callers check for. */
class ErrorMapper {

    fun map(code: Int, entity: ErrorResponseEntity?): Throwable = when {
        code == 401 -> UnauthorizedException()
        entity?.message != null -> PlaybackException(entity.message, entity.key)
        else -> NetworkException(code)
    }
}
