package app.cache.memory;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import coil.memory.MemoryCache$Key;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Holds bitmaps by weak reference, keyed by [MemoryCache$Key].
 *
 * Each key maps to a list of entries sorted by size, largest first.
 */
public final class WeakMemoryCache implements ResizableMemoryCache {

    /** Maps each cache key to its list of candidates for cached bitmaps. */
    public final LinkedHashMap<MemoryCache$Key, ArrayList<CacheEntry>> entries = new LinkedHashMap<>();

    /** How many gets and puts happened since collected references were last removed. */
    public int putCount = 0;


    @Override
    public final synchronized void trim(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            removeCollected();
        }
    }

    @Override
    public final synchronized void clear() {
        putCount = 0;
        entries.clear();
    }

    /** Remove all collected references in [entries]. */
    public void removeCollected() {
        // Reset putCount.
        putCount = 0;
        // This method takes no lock itself. In this class it is only called from synchronized
        // methods.
        Iterator<ArrayList<CacheEntry>> iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            ArrayList<CacheEntry> entryList = iterator.next();
            // Covers lists of zero or one entry. firstOrNull returns null on an empty list, so the
            // key is dropped both when the list is empty and when its single bitmap was collected.
            if (entryList.size() <= 1) {
                // Drop the key if its only bitmap has been garbage collected.
                CacheEntry entry = (CacheEntry) CollectionsKt.firstOrNull(entryList);
                if (((entry != null && entry.reference != null) ? (Bitmap)entry.reference.get() : null) == null) {
                    iterator.remove();
                }
            } else {
                // Offset the index by the number of entries already removed.
                int removed = 0;
                for (int index = 0, size = entryList.size(); index < size; index++) {
                    // Each removal shifts later items left, so the index is offset by the removal
                    // count. For example, after removing index 1, old index 2 is read at 1.
                    int newIndex = index - removed;
                    // Remove only entries whose bitmap has been garbage collected.
                    if (entryList.get(newIndex).reference.get() == null) {
                        entryList.remove(newIndex);
                        removed++;
                    }
                }
                // A key whose bitmaps were all collected is removed so that get takes the fast
                // path.
                if (entryList.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public final synchronized MemoryCacheResult get(MemoryCache$Key key) {
        // Fast path: no bitmap is associated with the key.
        ArrayList<CacheEntry> entries = this.entries.get(key);
        if (entries == null) return null;

        // Slow path: iterate over the list to find the bitmap associated with this key.
        List<CacheEntry> entryList = entries;
        MemoryCacheResult result = null;
        for (int i = 0, size = entryList.size(); i < size; i++) {
            CacheEntry entry = entryList.get(i);
            Bitmap bitmap = (Bitmap) entry.reference.get();
            // The list is sorted largest first, so the first live bitmap found is the largest one
            // still available.
            result = bitmap != null ? new MemoryCacheResult(bitmap, entry.extras) : null;
            if (result != null) break;
        }

        // Periodically remove collected references.
        if (putCount++ >= 10) removeCollected();

        return result;
    }

    @Override
    public final synchronized void put(MemoryCache$Key key, Bitmap value, Map map, int size) {
        CacheEntry newEntry;
        ArrayList<CacheEntry> entryList = entries.get(key);
        if (entryList == null) {
            ArrayList<CacheEntry> arrayList = new ArrayList<>();
            entries.put(key, arrayList);
            entryList = arrayList;
        }

        // Add the bitmap to the position such that the list remains sorted by size.
        List<CacheEntry> list = entryList;
        // The identity hash lets an equal-object check skip dereferencing most weak references.
        newEntry = new CacheEntry(System.identityHashCode(value), new WeakReference<>(value), map, size);
        int index = 0;
        int n = list.size();
        while (true) {
            if (index >= n) {
                list.add(newEntry);
                break;
            }
            CacheEntry entry = list.get(index);
            // Larger entries are skipped, so the new entry goes before the first entry of equal or
            // smaller size. For example, with sizes [9,5,3], a new 5 lands at index 1.
            if (size < entry.size) {
                index++;
                continue;
            }
            // Only the first entry that is not larger is compared. If it holds the same bitmap
            // object, it is replaced so extras and size update without a duplicate.
            if (entry.identityHashCode == newEntry.identityHashCode && entry.reference.get() == value) {
                list.set(index, newEntry);
            } else {
                list.add(index, newEntry);
            }
            break;
        }

        // Periodically remove collected references.
        if (putCount++ >= 10) removeCollected();
    }
}
