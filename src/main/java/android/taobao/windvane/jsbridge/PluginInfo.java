/*
 * Pairs a plugin class name with the loader used to resolve it.
 */
package android.taobao.windvane.jsbridge;

public final class PluginInfo {
    public String className;
    public ClassLoader classLoader;
}
