// Stand-in for the payment client's reflection helper (com.alrovel.client.util): calls a no-argument
// method of an object, or a static one of a class named by a string.
package com.alrovel.client.util;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeMethod(Object target, String method) {
        try {
            Class<?> type = target instanceof String ? Class.forName((String) target) : target.getClass();
            Method m = type.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target instanceof String ? null : target);
        } catch (Exception e) {
            return null;
        }
    }
}
