/*
 * Exposes three JS actions that clear, read and write values in named session stores held by
 * SessionStore. Each action answers INVALID_PARAM for null or empty params, and otherwise parses
 * params as JSON. It then gets or creates the store named by sessionName; optString gives "" when
 * that key is absent.
 */
package app.session;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import app.runtime.ErrorLogger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionPlugin implements JSPlugin {
    @JSPluginAction
    public void clearSessionData(JSPluginContext context, String params) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        // A clear on a name never seen before still creates an empty store.
        SessionStore session = SessionStore.getSession(new JSONObject(params).optString("sessionName"));
        HashMap data = session.data;
        if (data != null) {
            // The map object is emptied rather than replaced, and null data means nothing was ever
            // stored.
            data.clear();
        }
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void getSessionData(JSPluginContext context, String params) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject request = new JSONObject(params);
        String sessionName = request.optString("sessionName");
        // getJSONArray throws if "keys" is missing; this sits outside the try, so the exception
        // leaves the action.
        JSONArray keys = request.getJSONArray("keys");
        SessionStore session = SessionStore.getSession(sessionName);
        HashMap result = null;
        HashMap data = session.data;
        if (data != null) {
            try {
                HashMap filtered = new HashMap();
                for (int i = 0; i < keys.length(); i++) {
                    String string = keys.getString(i);
                    // A requested key that is not stored is mapped to null.
                    filtered.put(string, session.data.get(string));
                }
                result = filtered;
            } catch (JSONException e) {
                e.printStackTrace();
                // After a failed key read, result stays null, just as it does when the session has
                // no data.
                ErrorLogger.e("DictionaryManager.filter", e);
            }
        }
        JSONObject response = new JSONObject();
        response.put("data", result);
        context.sendJSONResponse(response.toString());
    }

    @JSPluginAction
    public void setSessionData(JSPluginContext context, String params) throws Exception {
        if (params == null || params.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject request = new JSONObject(params);
        String sessionName = request.optString("sessionName");
        // getJSONObject throws if "data" is missing or is not an object, before any value is
        // stored.
        JSONObject values = request.getJSONObject("data");
        SessionStore session = SessionStore.getSession(sessionName);
        if (session.data == null) {
            session.data = new HashMap();
        }
        try {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // getString turns non-string JSON values into strings. If a key fails, the keys
                // stored before it remain and SUCCESS is still sent.
                session.data.put(next, values.getString(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogger.e("DictionaryManager.putAll", e);
        }
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
