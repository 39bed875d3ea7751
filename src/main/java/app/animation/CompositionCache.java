package app.animation;

import androidx.collection.k_2;

import com.airbnb.lottie.j_2;

public final class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();
    /**
     * One shared instance whose cache is created with 20.
     */
    public final k_2 cache = new k_2(20);

    public final j_2 get(String key) {
        // Null keys return null without touching the cache.
        if (key == null) {
            return null;
        }
        return (j_2) cache.c(key);
    }
}
