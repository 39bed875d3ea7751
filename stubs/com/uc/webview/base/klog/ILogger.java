// Stand-in for the web engine's log sink (com.uc.webview.base.klog.ILogger): the app installs its
// logger with ILogger.Instance.set(logger); the engine stand-in logs through it.
package com.uc.webview.base.klog;

public abstract class ILogger {
    public abstract void d(String tag, String message, Throwable throwable);

    public abstract void e(String tag, String message, Throwable throwable);

    public abstract void i(String tag, String message, Throwable throwable);

    public abstract void w(String tag, String message, Throwable throwable);

    public static final class Instance {
        private static volatile ILogger logger;

        private Instance() {
        }

        public static void set(ILogger value) {
            logger = value;
        }

        public static ILogger get() {
            return logger;
        }
    }
}
