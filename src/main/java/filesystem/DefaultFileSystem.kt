/*
 * A FileSystem built on java.io.File and okio's sources and sinks.
 */
package filesystem

import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source
import java.io.File
import java.io.IOException

/** FileSystem on java.io.File, through okio's sources and sinks. */
class DefaultFileSystem : FileSystem {
    override fun deleteIfExists(file: File) {
        file.delete()
    }

    override fun source(file: File): Source = file.source()

    /**
     * file.sink() overwrites the file's contents, unlike appendingSink.
     */
    override fun sink(file: File): Sink = file.sink()

    override fun delete(file: File) {
        // A file that is already gone is not an error; only a failed delete of a file that is
        // still present throws.
        if (!file.delete() && file.exists()) throw IOException("failed to delete $file")
    }

    override fun appendingSink(file: File): Sink = file.appendingSink()

    override fun exists(file: File): Boolean = file.exists()

    override fun rename(from: File, to: File) {
        from.renameTo(to)
    }

    /**
     * length() gives 0 for a missing file.
     */
    override fun size(file: File): Long = file.length()
}
