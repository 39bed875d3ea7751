/*
 * Holds three process-wide, raw-typed copy-on-write lists for listeners, interceptors and plugins.
 * Their iterators work on a snapshot, so changes made during iteration do not disturb readers.
 */
package android.taobao.windvane.jsbridge;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class JsBridgeLists {
    public static final CopyOnWriteArrayList listenerList = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList interceptorList = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList pluginList = new CopyOnWriteArrayList();
}
