/*
 * Defines a closeable, readable buffered source paired with metadata described by subclasses.
 */
package app.ui.images

import java.io.Closeable
import okio.BufferedSource

sealed class FileSource: Closeable {

    abstract val source: BufferedSource
    abstract val metadata: Metadata

    abstract class Metadata
}
