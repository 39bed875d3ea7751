package app.cache.memory;

/** Holds a [MemoryCache] together with the [ResizableMemoryCache] behind it. */
public final class TieredMemoryCache implements MemoryCacheLayers {
    /**
     * Both layers are kept exactly as passed in. This class adds no behavior of its own.
     */
    public final MemoryCache primary;
    public final ResizableMemoryCache secondary;

    public TieredMemoryCache(MemoryCache memoryCache,
                             ResizableMemoryCache resizableMemoryCache) {
        this.primary = memoryCache;
        this.secondary = resizableMemoryCache;
    }
}
