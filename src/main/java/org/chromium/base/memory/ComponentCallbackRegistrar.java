/*
 * Registers a single instance of itself as the application's component callbacks; all three
 * callbacks ignore their arguments and do nothing.
 */
package org.chromium.base.memory;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import org.chromium.base.ContextUtils;
import org.chromium.base.ThreadUtils;

public final class ComponentCallbackRegistrar implements ComponentCallbacks2 {
    private static ComponentCallbackRegistrar sInstance;

    /**
     * Must be called on the UI thread and only once; with assertions enabled, a second call fails
     * the check on sInstance.
     */
    public static void register() {
        ThreadUtils.assertOnUiThread();
        assert sInstance == null;
        ComponentCallbackRegistrar.sInstance = new ComponentCallbackRegistrar();
        ContextUtils.getApplicationContext().registerComponentCallbacks(ComponentCallbackRegistrar.sInstance);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration){}

    @Override
    public final void onLowMemory() {}

    @Override
    public final void onTrimMemory(final int n) {}

    private ComponentCallbackRegistrar() {}

}
