/*
 * Wraps a provider so that later calls reuse its first result, with a sentinel so that even a null
 * result is cached. get reads the volatile cache without locking, rechecks it under the lock
 * before calling the delegate, and then drops the delegate.
 */
package app.di;

import app.inject.InstanceProvider;

public final class ScopedProvider implements InstanceProvider {
    public static final Object UNSET = new Object();
    public volatile Object cachedValue;
    public volatile InstanceProvider provider;

    public static InstanceProvider wrap(InstanceProvider delegate) {
        // An already scoped provider is returned unchanged, so wrappers are never nested.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider scoped = new ScopedProvider();
        scoped.cachedValue = UNSET;
        scoped.provider = delegate;
        return scoped;
    }

    @Override
    public final Object get() {
        Object result;
        Object current = this.cachedValue;
        Object unset = UNSET;
        if (current != unset) {
            return current;
        }
        synchronized (this) {
            result = this.cachedValue;
            if (result == unset) {
                result = this.provider.get();
                Object existing = this.cachedValue;
                // A recursive get on the same thread can store a value while the delegate runs; a
                // different outer result is rejected.
                if (existing != unset && existing != result) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + existing + " & " + result + ". This is likely due to a circular dependency.");
                }
                this.cachedValue = result;
                this.provider = null;
            }
        }
        return result;
    }
}
