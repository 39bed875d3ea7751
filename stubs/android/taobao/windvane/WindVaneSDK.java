// Stand-in for the hybrid container's entry point (android.taobao.windvane.WindVaneSDK): keeps the
// environment, the log switch and the app's parameters; the container's web view stand-in runs on
// the system WebView, so there is no engine to load.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public final class WindVaneSDK {
    private static volatile EnvEnum envMode = EnvEnum.ONLINE;
    private static volatile boolean logOpen;
    private static volatile WVAppParams params;
    private static volatile Context context;

    private WindVaneSDK() {
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum mode) {
        envMode = mode;
    }

    public static void init(Context ctx, WVAppParams appParams) {
        if (appParams.appKey == null || appParams.appKey.isEmpty()) {
            throw new NullPointerException("initParams error, appKey is empty");
        }
        context = ctx.getApplicationContext();
        params = appParams;
    }

    public static boolean isInitialized() {
        return params != null;
    }
}
