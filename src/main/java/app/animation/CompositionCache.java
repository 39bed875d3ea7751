/*
 * Keeps parsed Lottie compositions in one shared LRU cache that holds at most 20 entries.
 */
package app.animation;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public final class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    public final LottieComposition get(String key) {
        // LruCache rejects null keys, so a null key returns null here instead.
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }
}
