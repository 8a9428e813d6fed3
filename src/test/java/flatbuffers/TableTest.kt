/*
 * Builds a two-field table with the FlatBuffers builder and checks Table's vtable lookups against
 * it.
 */
package flatbuffers

import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class TableTest {

    @Test
    fun vtableGivesTheFieldOffsetsAndZeroPastItsEnd() {
        val builder = FlatBufferBuilder(64)
        builder.startTable(2)
        builder.addInt(0, 42, 0)
        builder.addShort(1, 7.toShort(), 0)
        builder.finish(builder.endTable())
        val bb = builder.dataBuffer()

        val table = Table()
        // The first int of a finished buffer is the root table's offset from that int, so adding
        // position gives the table's absolute index.
        table.b(bb.getInt(bb.position()) + bb.position(), bb)
        // In the FlatBuffers layout, vtable slots 4, 6 and 8 belong to fields 0, 1 and 2. This
        // table has two fields, so slot 8 lies past its vtable.
        assertEquals(42, bb.getInt(table.a + table.a(4)))
        assertEquals(7.toShort(), bb.getShort(table.a + table.a(6)))
        assertEquals(0, table.a(8))

        // With no buffer, the lookup answers 0.
        table.b(0, null)
        assertEquals(0, table.a(4))
    }
}
