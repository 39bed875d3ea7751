/*
 * Keeps string pairs in a LinkedHashMap and converts them to and from a JSON array of two-element
 * arrays. Example: entries a→1 then b→2 serialize as [["a","1"],["b","2"]].
 */
package app.storage;

import app.helpers.DensityUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public final class JsonPairStore {
    public final LinkedHashMap entries;

    public JsonPairStore() {
        entries = new LinkedHashMap<>();
    }

    public final String toJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Object e : this.entries.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                JSONArray tuple = new JSONArray();
                tuple.put(entry.getKey());
                tuple.put(entry.getValue());
                array.put(tuple);
            }
            return array.toString();
        } catch (Throwable e) {
            DensityUtil.logError(e);
            // Any failure yields "[]" instead of throwing.
            return new JSONArray().toString();
        }
    }

    public JsonPairStore(String json) {
        entries = new LinkedHashMap<>();
        try {
            JSONArray rootArray = new JSONArray(json);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONArray tuple = rootArray.getJSONArray(i);
                // Both elements are read with getString, so a later duplicate key overwrites the
                // earlier value but keeps its first position.
                this.entries.put(tuple.getString(0), tuple.getString(1));
            }
        } catch (Throwable t) {
            DensityUtil.logError(t);
        }
    }

    /**
     * The argument is ignored; toJsonString lists the least recently used entry first.
     */
    public JsonPairStore(int mode) {
        // entries are kept in access order
        entries = new LinkedHashMap<>(0, 0.75F, true);
    }
}
