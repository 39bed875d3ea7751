/*
 * JSON object whose optional getters each log the requested key, the value found and the default
 * through UCDataFlow.log, passing "f" and two nulls, then return what the standard JSONObject
 * lookup gives. Most one-argument forms forward to the two-argument overrides, so a read is logged
 * once with its default made explicit.
 */
package com.uc.wpk;

import org.json.JSONException;
import org.json.JSONObject;

final class LoggingJsonObject extends JSONObject {
    public LoggingJsonObject(String content) throws JSONException {
        super(content);
    }

    @Override
    public final boolean optBoolean(String name, boolean defaultBool) {
        boolean result = super.optBoolean(name, defaultBool);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optBoolean: name:" + name + ", value:" + result + ", default:" + defaultBool);

        return result;
    }

    @Override
    public final boolean optBoolean(String key) {
        // Default false matches the plain JSONObject lookup, so callers see the same value as
        // without the override.
        return optBoolean(key, false);
    }

    @Override
    public final double optDouble(String name, double defaultDouble) {
        double result = super.optDouble(name, defaultDouble);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optDouble: name:" + name + ", value:" + result + ", default:" + defaultDouble);

        return result;
    }

    @Override
    public final double optDouble(String key) {
        // Calls the superclass directly, so the value is the plain lookup, NaN when absent or not
        // numeric, and the log line has no default part.
        double result = super.optDouble(key);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optDouble: name:" + key + ", value:" + result);

        return result;
    }

    @Override
    public final int optInt(String name, int defaultInt) {
        int result = super.optInt(name, defaultInt);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optInt: name:" + name + ", value:" + result + ", default:" + defaultInt);

        return result;
    }

    @Override
    public final int optInt(String key) {
        return optInt(key, 0);
    }

    @Override
    public final long optLong(String name, long defaultLong) {
        long result = super.optLong(name, defaultLong);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optLong: name:" + name + ", value:" + result + ", default:" + defaultLong);

        return result;
    }

    @Override
    public final long optLong(String key) {
        return optLong(key, 0L);
    }

    @Override
    public final String optString(String name, String defaultString) {
        String result = super.optString(name, defaultString);

        UCDataFlow.log(null, null, "f", "Get Configure Option: optString: name:" + name + ", value:" + result + ", default:" + defaultString);

        return result;
    }

    @Override
    public final String optString(String key) {
        // The default is a fresh empty string, so an absent key yields an empty result.
        return optString(key, new String());
    }
}
