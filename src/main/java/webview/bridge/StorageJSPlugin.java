/*
 * Gives pages a key-value store backed by the preferences object from StorageManager.getInstance.
 * set, get, remove and clear read or edit that one object. getStorageInfo lists every key it holds
 * and, when a particular prefs XML file exists, that file's size.
 */
package webview.bridge;

import android.content.Context;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import app.storage.StorageManager;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储
 */
public final class StorageJSPlugin implements JSPlugin {
    @JSPluginAction
    public void clearStorage(JSPluginContext jSPluginContext, String data) throws Exception {
        // Removes every key in this store, not only those written by the calling page.
        StorageManager manager = StorageManager.getInstance(jSPluginContext.getAppContext(), "");
        manager.preferences.edit().clear().apply();
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void getStorage(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        String key = new JSONObject(data).getString("key");

        StorageManager manager = StorageManager.getInstance(jSPluginContext.getAppContext(), "");
        String value = manager.preferences.getString(key, "");

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("value", value);
        jSPluginContext.sendJSONResponse(jSONObject.toString());
    }

    @JSPluginAction
    public void getStorageInfo(JSPluginContext jSPluginContext, String data) throws Exception {
        Context appContext = jSPluginContext.getAppContext();
        StorageManager manager = StorageManager.getInstance(appContext, "");
        Set<String> keys = manager.preferences.getAll().keySet();
        JSONObject jSONObject = new JSONObject();
        // Keys come from getAll, so entries of any value type in these preferences are listed.
        jSONObject.put("keys", new JSONArray(keys));
        File file = new File(
                appContext.getDataDir().getAbsolutePath() + "/shared_prefs/AlipayWebStorage_Out.xml");
        if (file.exists()) {
            // currentSize is the file length divided by 1000; for example, 2500 bytes gives 2.5.
            // The field is left out when the file does not exist.
            jSONObject.put("currentSize", ((double) file.length()) / 1000.0d);
        }

        jSPluginContext.sendJSONResponse(jSONObject.toString());
    }

    @JSPluginAction
    public void removeStorage(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        String key = new JSONObject(data).getString("key");
        StorageManager manager = StorageManager.getInstance(jSPluginContext.getAppContext(), "");
        manager.preferences.edit().remove(key).apply();
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void setStorage(JSPluginContext jSPluginContext, String data) throws Exception {
        if (data == null || data.isEmpty()) {
            jSPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject jSONObject = new JSONObject(data);
        String key = jSONObject.getString("key");
        // Both key and value are required, and getString throws when either is missing.
        String value = jSONObject.getString("value");
        // 以上是获取 H5 要存的 k,v
        StorageManager manager = StorageManager.getInstance(jSPluginContext.getAppContext(), "");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // SUCCESS can be sent before the value is on disk.
        manager.preferences.edit().putString(key, value).apply();
        jSPluginContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
