package app.cache.memory;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A cached [Bitmap] together with its extras and its size.
 */
public final class CacheValue {
    public final Bitmap bitmap;
    public final Map extras;
    /**
     * Holds the value from BitmapSizes.getSize, so it is not recomputed later.
     */
    public final int size;

    public CacheValue(Bitmap bitmap, Map extras, int size) {
        this.bitmap = bitmap;
        this.extras = extras;

        this.size = size;
    }
}
