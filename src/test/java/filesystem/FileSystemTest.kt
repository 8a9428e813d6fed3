/*
 * Checks FileSystem.SYSTEM on a file in a temporary folder: writing, appending, reading back,
 * size, renaming and deleting.
 */
package filesystem

import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileNotFoundException

class FileSystemTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun writesAppendsReadsRenamesAndDeletesFiles() {
        val fs = FileSystem.SYSTEM
        val file = File(folder.root, "a.txt")
        fs.sink(file).buffer().use { it.writeUtf8("tile") }
        fs.appendingSink(file).buffer().use { it.writeUtf8("s") }
        assertEquals("tiles", fs.source(file).buffer().use { it.readUtf8() })
        // "tile" plus the appended "s" makes 5 UTF-8 bytes.
        assertEquals(5L, fs.size(file))

        val renamed = File(folder.root, "b.txt")
        fs.rename(file, renamed)
        assertFalse(fs.exists(file))
        assertTrue(fs.exists(renamed))
        fs.delete(renamed)
        assertFalse(fs.exists(renamed))
        // Deleting a file that is already gone raises nothing, with either call; only opening a
        // source on it throws.
        fs.deleteIfExists(renamed)
        fs.delete(renamed)
        assertThrows(FileNotFoundException::class.java) { fs.source(renamed) }
    }
}
