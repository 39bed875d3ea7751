/*
 * Ties a context and a web view to a map of plugin objects, guarded by a fair read-write lock.
 * destroyPlugins first walks the values under the read lock and calls onDestroy on each Plugin. It
 * then takes the write lock in a separate step to empty the map.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;

import webview.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PluginHolder {
    public Context context;
    public BaseWebView host;
    public final HashMap plugins;
    public final ReentrantReadWriteLock lock;

    public PluginHolder(final Context context, final BaseWebView host) {
        this.context = null;
        this.host = null;
        this.plugins = new HashMap();
        // Fair mode hands the lock to waiting threads in roughly arrival order.
        this.lock = new ReentrantReadWriteLock(true);
        this.context = context;
        this.host = host;
    }

    public final void destroyPlugins() {
        final ReentrantReadWriteLock lock = this.lock;
        final Lock lock2 = lock.readLock();

        lock2.lock();

        try {
            final Iterator<Object> iterator = this.plugins.values().iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Values that are not Plugin instances get no callback, but the clear below still
                // removes them.
                if (next instanceof Plugin) {
                    ((Plugin) next).onDestroy();
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        final Lock lock3 = lock.writeLock();

        lock3.lock();

        try {
            this.plugins.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
