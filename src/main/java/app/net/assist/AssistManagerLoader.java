/*
 * Lazily creates one AssistManager by reflectively calling the no-argument constructor of a class
 * named by a string, using double-checked locking on the volatile instance.
 */
package app.net.assist;

import java.lang.reflect.Constructor;

public abstract class AssistManagerLoader {
    public static boolean enabled = true;
    public static final AssistManager fallback = new AssistManager();
    public static volatile AssistManager instance = null;

    public static AssistManager getAssistManager() {
        // After any failure, enabled stays false, so every later call returns the fallback without
        // retrying.
        if (!enabled) {
            return fallback;
        }
        if (instance != null) {
            return instance;
        }
        synchronized (AssistManagerLoader.class) {
            if (instance != null) {
                return instance;
            }
            try {
                Constructor<?> declaredConstructor = Class.forName("anet.channel.assist.AssistManager")
                        .getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                instance = (AssistManager) declaredConstructor.newInstance();
            } catch (Throwable e) {
                enabled = false;
                return fallback;
            }
        }
        return instance;
    }
}
