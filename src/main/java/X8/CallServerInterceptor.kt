/*
 * Performs the network exchange for one call. It writes the request headers and, when the method
 * allows one, the request body. It then reads the response headers and wraps the response body
 * stream. Along the way it handles Expect: 100-continue, duplex bodies that stay open after the
 * headers, an interim informational response, WebSocket upgrades, Connection: close, and the
 * no-body rule for 204 and 205. Failures while sending are held back so that a response the server
 * already wrote can still be read.
 */
package X8

import java.io.IOException
import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http2.ConnectionShutdownException
import okio.buffer

class CallServerInterceptor(
    private val forWebSocket: Boolean
) : Interceptor {

    // Informational status codes other than 101 are skipped
    private fun shouldIgnoreAndWaitForRealResponse(code: Int): Boolean {
        return code == 100 || code in 102..199
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        // The chain must already carry an exchange; the !! throws otherwise.
        val exchange = realChain.exchange!!
        val request = realChain.request
        val requestBody = request.body
        // Taken before the headers are written, and stamped on every built response as the send
        // time.
        val sentRequestMillis = System.currentTimeMillis()

        // Guards responseHeadersStart so it fires once, whichever header read happens first.
        var invokeStartEvent = true
        var responseBuilder: Response.Builder? = null
        var sendRequestException: IOException? = null

        try {
            exchange.writeRequestHeaders(request)
            if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
                // Headers are flushed and a response is awaited before any body is sent. A null
                // builder leads to sending the body below; a non-null one means a final response
                // came first, and the body is skipped.
                if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                    exchange.flushRequest()
                    responseBuilder = exchange.readResponseHeaders(expectContinue = true)
                    exchange.responseHeadersStart()
                    invokeStartEvent = false
                }

                if (responseBuilder == null) {
                    // A duplex body is left open after the headers are flushed, so finishRequest
                    // is skipped below and the caller can keep writing.
                    if (requestBody.isDuplex()) {
                        exchange.flushRequest()
                        val bufferedRequestBody = exchange.createRequestBody(request, true).buffer()
                        requestBody.writeTo(bufferedRequestBody)
                    } else {
                        val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
                        requestBody.writeTo(bufferedRequestBody)
                        bufferedRequestBody.close()
                    }
                } else {
                    exchange.noRequestBody()
                    // With the body unsent, no later exchange is placed on a non-multiplexed
                    // connection; multiplexed ones keep serving other streams.
                    if (!exchange.connection.isMultiplexed) {
                        exchange.noNewExchangesOnConnection()
                    }
                }
            } else {
                exchange.noRequestBody()
            }

            if (requestBody == null || !requestBody.isDuplex()) {
                exchange.finishRequest()
            }
        } catch (e: IOException) {
            // Shutdown errors, and errors the exchange did not record as a failure, propagate at
            // once. Other send errors are held so that a response the server already wrote can
            // still be read.
            if (e is ConnectionShutdownException) {
                throw e
            }
            if (!exchange.hasFailure) {
                throw e
            }
            sendRequestException = e
        }

        try {
            if (responseBuilder == null) {
                responseBuilder = exchange.readResponseHeaders(expectContinue = false)!!
                if (invokeStartEvent) {
                    exchange.responseHeadersStart()
                    invokeStartEvent = false
                }
            }

            var response = responseBuilder
                .request(request)
                .handshake(exchange.connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()

            var code = response.code
            // The informational response is discarded and the headers are read again, for example
            // a 103 replaced by the 200 that follows, with the timestamps rebuilt.
            if (shouldIgnoreAndWaitForRealResponse(code)) {
                responseBuilder = exchange.readResponseHeaders(expectContinue = false)!!
                if (invokeStartEvent) {
                    exchange.responseHeadersStart()
                    invokeStartEvent = false
                }

                response = responseBuilder
                    .request(request)
                    .handshake(exchange.connection.handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
                code = response.code
            }

            exchange.responseHeadersEnd(response)

            // A 101 response keeps an empty body when the flag is set
            val builder = if (forWebSocket && code == 101) {
                response.newBuilder().body(EMPTY_RESPONSE)
            } else {
                response.newBuilder().body(exchange.openResponseBody(response))
            }
            val finalResponse = builder.build()

            // Connection: close on either the request or the response stops the connection from
            // being reused.
            val isCloseInRequest = "close".equals(finalResponse.request.header("Connection"), ignoreCase = true)
            val isCloseInResponse = "close".equals(finalResponse.header("Connection"), ignoreCase = true)
            if (isCloseInRequest || isCloseInResponse) {
                exchange.noNewExchangesOnConnection()
            }

            // Elvis binds before >, so a missing body counts as -1 and passes, while a 204 with
            // Content-Length 12 throws.
            if ((code == 204 || code == 205) && finalResponse.body?.contentLength() ?: -1L > 0L) {
                throw ProtocolException(
                    "HTTP $code had non-zero Content-Length: ${finalResponse.body?.contentLength()}"
                )
            }

            return finalResponse
        } catch (e: IOException) {
            // If sending had already failed, that error is thrown with this read error attached as
            // suppressed.
            if (sendRequestException != null) {
                sendRequestException.addSuppressed(e)
                throw sendRequestException
            }
            throw e
        }
    }

}
