/*
 * Keeps an ordered map and an ordered set in insertion order, a lock object and a volatile
 * released flag, with a static helper for closing resources.
 */
package app.resource;

import app.settings.AppSettings;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceHolder {

    public final AppSettings lock = new AppSettings(17);
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet names = new LinkedHashSet();
    public volatile boolean released;

    /**
     * Closing is skipped for null, and any Exception from close, checked or not, is rethrown
     * wrapped in a RuntimeException with the original as its cause.
     */
    public static void closeResource(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
