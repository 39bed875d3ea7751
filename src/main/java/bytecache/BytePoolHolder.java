/*
 * Holds the one kind-0 pool that every PooledByteArray.release returns arrays to.
 */
package bytecache;

public abstract class BytePoolHolder {
    public static final ByteArrayPool sharedPool = new ByteArrayPool();
}
