package flatbuffers;

import com.google.flatbuffers.Utf8;
import com.google.flatbuffers.Utf8Safe;

import java.nio.ByteBuffer;

/**
 * A view of one flatbuffers table: the buffer b, where the table sits (a), and where its vtable
 * sits (c), with the vtable's size (d).
 */
public class Table {
    public int a; // The location of the table within the buffer.
    public ByteBuffer b;
    public int c; // The location of the vtable for this table in the buffer.
    public int d; // The size of the vtable in bytes.

    /**
     * The shared Utf8 instance is created on the first construction and reused afterwards.
     */
    public Table() {
        // A default set beforehand is kept; only a missing one is filled in.
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new Utf8Safe());
        }
    }

    /**
     * Gets the offset of the field within a vtable.
     * <p>The offset relation to the table in the ByteBuffer is stored at {@code vtableOffset} bytes into the vtable.
     *
     * @param vtableOffset An {@code int} offset into the vtable.
     * @return Returns the {@code short} value stored there, or 0 when the offset lies beyond the vtable.
     */
    public int a(int vtableOffset) {
        // Offsets at or beyond the vtable size d return 0 without reading the buffer. For example,
        // with d = 8, offset 8 yields 0.
        return vtableOffset < d ? b.getShort(c + vtableOffset) : 0;
    }

    /**
     * Initializes the table from its location in a given {@link ByteBuffer}.
     *
     * @param _i The location of the table within the {@link ByteBuffer}.
     * @param _bb The {@link ByteBuffer} used to initialize the table.
     */
    public void b(int _i, ByteBuffer _bb) {
        // b is assigned before the null check, so a null buffer also clears b.
        b = _bb;
        if (b != null) {
            this.a = _i;
            // The location of the vtable within the buffer.
            c = a - b.getInt(_i);
            // The int at the table is the distance back to its vtable, and the vtable begins with
            // its own size as a short. For example, a table at 100 holding 20 puts the vtable at
            // 80.
            d = b.getShort(c);
        } else {
            // A null buffer resets every offset to 0, so a() then returns 0 for all offsets.
            a = 0;
            c = 0;
            d = 0;
        }
    }
}
