/*
 * Acts as a strong cache that keeps nothing. Each bitmap put into it is measured and handed to the
 * resizable delegate. Every lookup misses, and trim and clear requests are ignored.
 */
package app.cache.memory;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import bitmaps.BitmapSizes;

import java.util.Map;

/**
 * Delegates all [put] calls to [delegate]. [get] always returns null.
 */
public final class ForwardingMemoryCache implements MemoryCache {
    public final ResizableMemoryCache delegate;

    public ForwardingMemoryCache(ResizableMemoryCache resizableMemoryCache) {
        this.delegate = resizableMemoryCache;
    }

    @Override
    public final void trim(int level) {
        // Do nothing.
    }

    @Override
    public final void clear() {
        // Do nothing.
    }

    @Override
    public final MemoryCacheResult get(MemoryCache$Key key) {
        return null;
    }

    @Override
    public final void put(MemoryCache$Key key, Bitmap value, Map map) {
        // The size is measured here because the delegate's put takes a precomputed size instead of
        // measuring the bitmap itself.
        delegate.put(key, value, map, BitmapSizes.getSize(value));
    }
}
