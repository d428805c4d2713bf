/*
 * A pool described only by its capacity, with one shared static instance.
 */
package app.pool;

public final class BufferPool {
    // Shared by every FlatTable; the first one made creates it.
    public static BufferPool instance;

    public final int capacity;

    public BufferPool(int capacity) {
        this.capacity = capacity;
    }
}
