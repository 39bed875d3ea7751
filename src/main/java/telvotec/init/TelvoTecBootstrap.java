/*
 * Runs the web-resource start-up sequence when WebResourceConfig enables it for the context. The
 * steps are the cache task, the core and plugin initializers, extra cache setup and config, then
 * installing the bundled preload package.
 */
package telvotec.init;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.packageapp.adaptive.InitZCacheTask;

import app.webresource.WebResourceConfig;
import core.CoreInitializer;

import com.taobao.zcache.ZCacheInitializer;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcache.ZCacheSDK;

import plugin.PluginInitializer;

public final class TelvoTecBootstrap {
    public static TelvoTecBootstrap instance;
    public static void init(Context context) {
        try {
            if (WebResourceConfig.isEnabled(context)) {
                // The context is cast to Application, so any other context type throws
                // ClassCastException before the remaining steps run.
                new InitZCacheTask().init((Application) context, null);
                CoreInitializer.getInstance().init();
                PluginInitializer.getInstance().init();
                ZCacheSDK.initExtra();
                ZCacheInitializer.initConfig();
                ZCacheManager.instance().installPreload("preloadpackageapp.zip"); // 加载文件
            }
        } catch (Throwable e) {
            // Any failure stops the remaining steps and is only printed, so init never throws to
            // its caller.
            e.printStackTrace();
        }
    }
}
