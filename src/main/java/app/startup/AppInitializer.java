/*
 * Discovers startup components from a metadata bundle and creates each one with its dependencies
 * first. discoverInitializers keeps keys whose value equals a string resource and whose class is a
 * BridgeResponse, then runs initializeComponent on every discovered class. Successful results are
 * cached in initialized, and getInstance shares one instance across the process. Failures surface
 * as StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import androidx.tracing.Trace;

import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    public static final Object LOCK = new Object();

    public static volatile AppInitializer instance;

    public final Context context;

    /**
     * Grows across calls, so a later call revisits classes found earlier; their cached results are
     * reused.
     */
    public final HashSet discovered = new HashSet();

    /**
     * Maps each component class to the object its create returned.
     */
    public final HashMap initialized = new HashMap();

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String string = this.context.getString(2131820607);
        // With no bundle, nothing is discovered or initialized.
        if (bundle == null) {
            return;
        }
        try {
            HashSet initializing = new HashSet();
            Iterator<String> it = bundle.keySet().iterator();
            while (true) {
                boolean hasNext = it.hasNext();
                HashSet discoveredSet = this.discovered;
                if (!hasNext) {
                    Iterator discoveredIterator = discoveredSet.iterator();
                    while (discoveredIterator.hasNext()) {
                        initializeComponent((Class) discoveredIterator.next(), initializing);
                    }
                    return;
                }
                String next = it.next();
                // Only keys whose value equals the resource string are treated as class names;
                // other metadata is ignored.
                if (string.equals(bundle.getString(next, null))) {
                    Class<?> cls = Class.forName(next);
                    if (BridgeResponse.class.isAssignableFrom(cls)) {
                        discoveredSet.add(cls);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final synchronized Object initializeComponent(Class cls, HashSet initializing) {
        Object result;
        boolean tracingEnabled = Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // initializing holds the classes on the current dependency chain. If A depends on B
            // and B on A, the inner call for A finds A here and throws, and each enclosing call
            // wraps that in a StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            HashMap map = this.initialized;
            if (!map.containsKey(cls)) {
                initializing.add(cls);
                try {
                    // Components need a no-argument constructor; any failure from here on, a
                    // nested cycle included, becomes a StartupException.
                    BridgeResponse bridgeResponse = (BridgeResponse) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = bridgeResponse.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!map.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    result = bridgeResponse.create(this.context);
                    // Removing the class once it is created lets it appear later in another branch
                    // without being taken for a cycle.
                    initializing.remove(cls);
                    map.put(cls, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = map.get(cls);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
