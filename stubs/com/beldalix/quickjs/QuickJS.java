// Stand-in for the QuickJS binding (com.beldalix.quickjs), which no registry serves: the engine is
// not rebuilt. build() gives an engine that reports itself unavailable: createJSRuntime() throws,
// so the app's JS worker (boost/web/JSWorker) never gets a runtime and its compatibility case fails.
package com.beldalix.quickjs;

public class QuickJS {
    public static class Builder {
        public QuickJS build() {
            return new QuickJS();
        }
    }

    public boolean isAvailable() {
        return false;
    }

    public JSRuntime createJSRuntime() {
        throw new UnsupportedOperationException("QuickJS is not available");
    }
}
