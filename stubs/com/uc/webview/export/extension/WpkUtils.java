// Stand-in for the web engine's crash and performance monitor (com.uc.webview.export.extension
// .WpkUtils): keeps the parameters and custom fields; nothing is uploaded.
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

public final class WpkUtils {
    private static final Map<String, Object> params = new HashMap<>();
    private static final Map<String, String> customFields = new HashMap<>();

    private WpkUtils() {
    }

    public static synchronized void initWpk(Map<String, Object> values) {
        params.putAll(values);
    }

    public static synchronized void setWpkCommonCustomFields(Map<String, String> fields) {
        customFields.putAll(fields);
    }
}
