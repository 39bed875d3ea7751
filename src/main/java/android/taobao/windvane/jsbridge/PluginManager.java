/*
 * Maps plugin names to class descriptions and builds plugin instances by reflection.
 * registerPlugin stores a PluginInfo under a name in the global registry. createPlugin resolves a
 * name against ready instances first, then the host web view's own map, then the global registry,
 * and then loads, instantiates and initializes the class. All four maps are static concurrent
 * maps.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.g_2;

import app.openid.OpenIdFetcher;

import app.webresource.Logger2;

import webview.BaseWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PluginManager {
    public static final ConcurrentHashMap pluginInstances = new ConcurrentHashMap();
    public static final ConcurrentHashMap registeredPlugins = new ConcurrentHashMap();
    public static final ConcurrentHashMap hostPlugins = new ConcurrentHashMap();
    public static final ConcurrentHashMap pluginClasses = new ConcurrentHashMap();

    public static Plugin createPlugin(final Context context, final BaseWebView baseWebView,
                                      final String s) {
        // With no web view the host lookup uses this empty map, so it finds nothing. With a web
        // view, the host's map may be null, which the check below allows.
        final Map emptyPlugins = new ConcurrentHashMap();
        Map hostPlugins = emptyPlugins;
        if (baseWebView != null) {
            hostPlugins = (Map) PluginManager.hostPlugins
                    .get(baseWebView);
        }
        // An existing instance under the name wins over any host or global entry and is returned
        // without being initialized again.
        if (PluginManager.pluginInstances.containsKey(s)) {
            return (Plugin) PluginManager.pluginInstances.get(s);
        }
        PluginInfo pluginInfo = null;
        String className;
        if (hostPlugins != null && hostPlugins.containsKey(s)) {
            pluginInfo = (PluginInfo) hostPlugins.get(s);
            if (pluginInfo == null) {
                Logger2.info("WVPluginManager", "无局部API，尝试从全局API获取");
            } else {
                Logger2.info("WVPluginManager", "使用局部API");
            }
        }
        // Falls back to the global registry when the host has no entry, maps the name to null, or
        // gives an empty class name. A missing global entry or class name returns null.
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.className)) {
            pluginInfo = (PluginInfo) PluginManager.registeredPlugins.get(s);
            if (pluginInfo == null) {
                if (Logger2.isLogEnabled()) {
                    Logger2.warn("WVPluginManager", "create plugin failed, plugin not register or empty, " + s);
                }
                return null;
            }
            className = pluginInfo.className;
            if (className == null) {
                if (Logger2.isLogEnabled()) {
                    Logger2.warn("WVPluginManager", "create plugin failed, plugin not register or empty, " + s);
                }
                return null;
            }
        } else {
            className = pluginInfo.className;
        }
        try {
            Class<?> forName;
            // A stored loader resolves classes outside the default loader; otherwise Class.forName
            // uses this class's own loader.
            if (pluginInfo.classLoader == null) {
                forName = Class.forName(className);
            } else {
                forName = pluginInfo.classLoader.loadClass(className);
            }
            // A class not assignable to Plugin, or any exception caught below, ends in the warning
            // and a null result.
            if (forName != null && Plugin.class.isAssignableFrom(forName)) {
                final Plugin plugin = (Plugin) forName.newInstance();
                plugin.initialize(context, baseWebView, null, s);
                return plugin;
            }
        } catch (Exception ex) {
            Logger2.error("WVPluginManager", "create plugin error: " + s + ". " + ex.getMessage());
        }
        if (Logger2.isLogEnabled()) {
            Logger2.warn("WVPluginManager", "create plugin failed: " + s);
        }
        return null;
    }

    /**
     * Same as registerPlugin with the arguments swapped.
     */
    public static void registerPluginClass(final Class clazz, final String s) {
        registerPlugin(s, clazz);
    }

    /**
     * Empty or null names are ignored, and a repeated name replaces the earlier entry. The report
     * is sent only while g_2.q is non-null.
     */
    public static void registerPlugin(final String s, final Class clazz) {
        final ConcurrentHashMap concurrentHashMap = PluginManager.registeredPlugins;
        if (!TextUtils.isEmpty(s)) {
            final ClassLoader classLoader = clazz.getClassLoader();
            final String name = clazz.getName();
            final PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.className = name;
            pluginInfo.classLoader = classLoader;
            concurrentHashMap.put(s, pluginInfo);
            if (g_2.q != null) {
                OpenIdFetcher.commitJsBridgeReturn("HY_REGISTERPLUGIN", "HY_REGISTERPLUGIN", s + "::" + clazz.getName(), "");
            }
        }
    }
}
