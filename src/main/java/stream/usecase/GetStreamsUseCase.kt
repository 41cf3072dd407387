package stream.usecase

import app.event.model.Stream
import auth.AuthorizedRequest
import outcome.Result
import stream.domain.StreamRepository

/** Loads the streams, with the auth state when there is one. */
class GetStreamsUseCase(
    private val streamRepository: StreamRepository,
    private val withAuthData: AuthorizedRequest,
) {

    suspend fun execute(): Result<List<Stream>> = withAuthData.execute(true) { authData ->
        streamRepository.fetchStream(authData)
    }
}
