/*
 * Serves a buffered source that is either supplied up front or opened on first access and then
 * cached. Access and close are synchronized on the instance, and once closed, reading source fails
 * the not-closed check.
 */
package app.ui.images

import app.ui.util.closeQuietly
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

internal class FileSourceImpl(
        source: BufferedSource?,
        private var sourceFactory: (() -> Any?)?,
        override val metadata: Metadata): FileSource() {

    val fileSystem: FileSystem
        get() = FileSystem.SYSTEM
    private var _source: BufferedSource? = source
    private var path: Path? = null
    private var closed = false

    private fun checkNotClosed() = check(!closed) { "closed" }

    @get:Synchronized
    override val source: BufferedSource
        get() {
            checkNotClosed()
            // Opens and caches the file source when none was supplied.
            return _source ?: fileSystem.source(path ?: sourceFactory!!() as Path).buffer().apply {
                _source = this
            }
        }

    @Synchronized
    override fun close() {
        this.closed = true

        _source?.closeQuietly()

        path?.run {
            fileSystem.delete(this)
        }
    }
}
