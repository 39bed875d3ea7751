package app.cache.memory;

import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.util.Map;

/**
 * A cache that stores bitmaps together with their precomputed size.
 */
public interface ResizableMemoryCache {

    /**
     * Trims the cache based on [level].
     */
    void trim(int level);

    /**
     * Clears the cache.
     */
    void clear();

    /**
     * Gets a cached [Bitmap] for [key].
     *
     * @param key The key for the cached [Bitmap].
     */
    MemoryCacheResult get(MemoryCache$Key key);

    /**
     * Adds a cached [Bitmap] for [key].
     *
     * @param key The key for the cached [Bitmap].
     * @param bitmap The [Bitmap] to cache.
     * @param extras Extra information about the bitmap.
     * @param size The size of the bitmap.
     */
    void put(MemoryCache$Key key, Bitmap bitmap, Map extras, int size);
}
