/*
 * Wraps a byte array that can go back to the shared pool, ordered by length so the pool's TreeSet
 * can find one that is large enough. release adds it under the pool's lock and evicts entries
 * until the pooled bytes fit 524288. ByteArrayPool.obtain takes it out again.
 */
package bytecache;

import java.util.Random;
import java.util.TreeSet;

public final class PooledByteArray implements Comparable {
    public final byte[] data;
    public int size;
    public int capacity;

    /**
     * size is the real array length and capacity the requested size; a passed buffer keeps its own
     * length, so size can differ from capacity.
     */
    public PooledByteArray(int size, byte[] buffer) {

        if (buffer == null) {
            buffer = new byte[size];
        }
        this.data = buffer;
        this.size = this.data.length;
        this.capacity = size;
    }

    public final void release() {
        // Zero-length arrays are never pooled.
        if (this.size == 0) {
            return;
        }
        ByteArrayPool sharedPool = BytePoolHolder.sharedPool;
        synchronized (sharedPool) {
            if (this.size < 524288) {
                // add returns false when an equal entry is already present, so the total is not
                // counted twice.
                if (((TreeSet) sharedPool.entries).add(this)) {
                    sharedPool.totalSize += this.size;
                }
                // evict random ends until the pool fits its budget again
                while (sharedPool.totalSize > 524288) {
                    // Example: a total of 500000 plus a released 40000 gives 540000, so smallest
                    // or largest entries are dropped until the total is at most 524288.
                    PooledByteArray poll;
                    if (((Random) sharedPool.context).nextBoolean()) {
                        poll = (PooledByteArray) ((TreeSet) sharedPool.entries).pollFirst();

                    } else {
                        poll = (PooledByteArray) ((TreeSet) sharedPool.entries).pollLast();
                    }
                    sharedPool.totalSize -= poll.size;
                }
            }
        }
    }

    @Override
    public final int compareTo(Object byteArray) {
        PooledByteArray byteArrayX = (PooledByteArray) byteArray;
        // Orders by length and breaks ties by hash code, so distinct arrays of equal length can
        // both sit in the set.
        if (this.size == byteArrayX.size) {
            return this.data == null ? -1 : byteArrayX.data == null ? 1 : hashCode() - byteArrayX.hashCode();
        }
        return this.size - byteArrayX.size;
    }
}
