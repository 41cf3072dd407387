/*
 * Wraps an okio Sink so that I/O failures go to a callback instead of being thrown, letting
 * callers keep writing after the underlying sink breaks.
 */
package app.io

import app.common.ClickListener
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

// Reports the first IOException to onException; after that, writes are discarded and close/flush do nothing.
open class ExceptionCatchingSink(
    delegate: Sink,
    private val onException: ClickListener
) : ForwardingSink(delegate) {

    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // The bytes are still taken out of source, so the caller's buffer drains as if they
            // were written.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (ex: IOException) {
            // This is set before the callback runs, so any write, flush or close that the callback
            // triggers is already ignored.
            failed = true
            onException.invoke(ex)
        }
    }

    override fun close() {
        if (failed) return

        try {
            super.close()
        } catch (ex: IOException) {
            failed = true
            onException.invoke(ex)
        }
    }

    override fun flush() {
        if (failed) return

        try {
            super.flush()
        } catch (ex: IOException) {
            failed = true
            onException.invoke(ex)
        }
    }
}
