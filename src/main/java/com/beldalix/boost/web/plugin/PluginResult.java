/*
 * Packs a plugin outcome into a type code, a success flag and an insertion-ordered map; types 0
 * and 1 leave success false, types 2 and 3 set it true.
 */
package com.beldalix.boost.web.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PluginResult implements ResultCodes {
    public boolean success = false;
    public final int type;
    public final Map<String, Object> data;

    public PluginResult(Function1<Map<String, Object>, Unit> call, int cus) {
        type = 1;
        data = new LinkedHashMap<>();
        // Both default keys are written before the callback runs, so the callback can overwrite
        // either one.
        data.put("errorCode", "ROUTE_ERROR");
        data.put("errorMessage", "route error");
        call.invoke(data);
    }

    public PluginResult(Map<String, Object> result) {
        type = 2;
        success = true;
        // The caller's map is stored as is, so later changes to it show through in data.
        data = result;
    }

    public PluginResult(Function1<Map<String, Object>, Unit> call) {
        type = 3;
        success = true;
        data = new LinkedHashMap<>();
        call.invoke(data);
    }

    public PluginResult(String errorCode, String errorMessage, Map<String, Object> errorData) {
        type = 0;
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errorCode", errorCode);
        error.put("errorMessage", errorMessage);
        // Extra entries go in after errorCode and errorMessage, so same-named keys override them;
        // a null errorData adds nothing.
        if (errorData != null) {
            error.putAll(errorData);
        }
        data = error;
    }
}
