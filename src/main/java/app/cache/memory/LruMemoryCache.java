/*
 * Keeps bitmaps by strong reference in a size-bounded LRU cache, and sends any bitmap larger than
 * the whole cache to the resizable delegate instead. Entries are stored as CacheValue records that
 * carry the bitmap, its extras and its measured size, and get unpacks them into a
 * MemoryCacheResult. The trim level decides whether the cache is emptied, halved or left alone.
 */
package app.cache.memory;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import bitmaps.BitmapSizes;

import java.util.Map;

/**
 * A strong reference in memory cache.
 *
 * @param maxSize The maximum size of the cache.
 * @param delegate The delegate cache that receives bitmaps too large for the strong cache.
 */
public final class LruMemoryCache implements MemoryCache {
    public final ResizableMemoryCache delegate;
    public final SizedLruCache lruCache;

    public LruMemoryCache(int maxSize, ResizableMemoryCache resizableMemoryCache) {
        this.delegate = resizableMemoryCache;
        this.lruCache = new SizedLruCache(maxSize, this);
    }

    @Override
    public final void trim(int level) {
        // Background and higher levels empty the cache. Running-low and running-critical, which
        // are below UI-hidden, halve it, so 40 MB shrinks to 20 MB. UI-hidden and running-moderate
        // change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clear();
        } else if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW <= level && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            int currentSize = lruCache.size();
            lruCache.trimToSize(currentSize / 2);
        }
    }

    @Override
    public final void clear() {
        // A negative target leaves room for no entry at all, so everything is evicted.
        lruCache.trimToSize(-1);
    }

    @Override
    public final MemoryCacheResult get(MemoryCache$Key key) {
        CacheValue value = (CacheValue)lruCache.get(key);
        if (value != null) {
            return new MemoryCacheResult(value.bitmap, value.extras);
        } else {
            return null;
        }
    }

    @Override
    public final void put(MemoryCache$Key key, Bitmap  value, Map map) {
        int size = BitmapSizes.getSize(value);
        int maxSize = lruCache.maxSize();

        // A bitmap bigger than the whole cache would push out every other entry, so it goes to the
        // delegate instead. The key is removed first so that an older, smaller bitmap under the
        // same key is not returned in place of the new one.
        if (size <= maxSize) {
            lruCache.put(key, new CacheValue(value, map, size));
        } else {
            lruCache.remove(key);
            delegate.put(key, value, map, size);
        }
    }
}
