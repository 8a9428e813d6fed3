/*
 * Abstracts file operations behind one interface: okio sources and sinks for reading, writing and
 * appending, plus deletes, renames, existence and size checks. SYSTEM is the shared default
 * implementation.
 */
package filesystem

import okio.Sink
import okio.Source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface FileSystem {
    companion object {
        @JvmField
        val SYSTEM: FileSystem = DefaultFileSystem()
    }

    fun deleteIfExists(file: File)

    @Throws(FileNotFoundException::class)
    fun source(file: File): Source

    @Throws(FileNotFoundException::class)
    fun sink(file: File): Sink

    @Throws(IOException::class)
    fun delete(file: File)

    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): Sink

    fun exists(file: File): Boolean

    fun rename(from: File, to: File)

    fun size(file: File): Long
}
