/*
 * Gives pages a string key-value store held in one static map, so every plugin instance and page
 * sees the same data until clearData or clearGlobalData empties it.
 */
package webbridge;

import android.text.TextUtils;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class GlobalDataJSPlugin implements JSPlugin {

  private static final String TAG = "GlobalDataJSPlugin";
  private static final Map<String, String> globalDataMap = new ConcurrentHashMap();

  public static void clearData() {
    if (globalDataMap != null) {
      globalDataMap.clear();
    }
  }

  @JSPluginAction
  public void clearGlobalData(JSPluginContext rpcContext, String params) throws Exception {
    clearData();
    rpcContext.sendTypedResponse(JSPluginContext.SUCCESS);
  }

  @JSPluginAction
  public void getGlobalData(JSPluginContext rpcContext, String params) throws Exception {
    JSONObject json = new JSONObject(params);
    // optString yields an empty string for a missing key, which is rejected below.
    String dataKey = json.optString("dataKey");
    JSONObject response;

    if (TextUtils.isEmpty(dataKey)) {
      rpcContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
    } else {
      String value = globalDataMap.get(dataKey);
      response = new JSONObject();
      // A missing key and an empty stored value both answer an empty JSON object, so the page
      // cannot tell them apart.
      if (!TextUtils.isEmpty(value)) {
        response.put("data", value);
        response.put("dataKey", dataKey);
      }
      rpcContext.sendJSONResponse(response.toString());
    }
  }

  @JSPluginAction
  public void setGlobalData(JSPluginContext rpcContext, String params) throws Exception {

    JSONObject json = new JSONObject(params);
    String dataKey = json.optString("dataKey");
    // A missing data field stores an empty string, which getGlobalData later reports as no data;
    // setting an existing key overwrites its value.
    String data = json.optString("data");
    if (TextUtils.isEmpty(dataKey)) {
      rpcContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
    } else {
      globalDataMap.put(dataKey, data);
      rpcContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }
  }
}
