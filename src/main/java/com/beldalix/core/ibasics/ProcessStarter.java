/*
 * Singleton whose static initialiser creates a ContextScope on the IO dispatcher and keeps no
 * reference to it.
 */
package com.beldalix.core.ibasics;

import com.beldalix.core.util.ContextScope;

public final class ProcessStarter {

    public static final ProcessStarter INSTANCE = new ProcessStarter();

    static {
        new ContextScope(kotlinx.coroutines.Dispatchers.getIO());
    }
}
