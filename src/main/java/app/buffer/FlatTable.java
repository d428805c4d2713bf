/*
 * Reads a table stored in a ByteBuffer. init records the table's position, steps back by the
 * signed int stored there to reach a table of shorts, and keeps that table's first short as its
 * length. getFieldOffset then reads shorts from that table, giving 0 for an index at or past the
 * recorded length.
 */
package app.buffer;

import app.pool.BufferPool;

import java.nio.ByteBuffer;

public abstract class FlatTable {
    public int position;
    public Object buffer;
    public int tablePos;
    public int vtableLength;

    public FlatTable() {
        if (BufferPool.instance == null) {
            BufferPool.instance = new BufferPool(12);
        }
    }

    public final int getFieldOffset(int i) {
        if (i < this.vtableLength) {
            return ((ByteBuffer) this.buffer).getShort(this.tablePos + i);
        }
        return 0;
    }

    public final void init(int i, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = i;
            // The stored int is subtracted from the table's position, so an int of 8 at position
            // 40 puts the short table at 32.
            int vtablePos = i - byteBuffer.getInt(i);
            this.tablePos = vtablePos;
            this.vtableLength = ((ByteBuffer) this.buffer).getShort(vtablePos);
            return;
        }
        this.position = 0;
        this.tablePos = 0;
        this.vtableLength = 0;
    }
}
