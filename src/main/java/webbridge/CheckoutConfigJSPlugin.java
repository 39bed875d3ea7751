/*
 * Exposes checkout configuration to the page through three JS actions. Merchant configuration and
 * payment session data are whatever JSON objects were assigned to the public fields, sent as
 * strings, or as null when unset. Remote config is answered through a ConfigTask in JS-context
 * mode, either at once or after RemoteConfig has loaded.
 */
package webbridge;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONObject;

import remoteconfig.RemoteConfig;

public final class CheckoutConfigJSPlugin implements JSPlugin {

    public JSONObject paymentSessionData;
    public JSONObject merchantConfiguration;

    @JSPluginAction
    public void getRemoteConfig(JSPluginContext rpcContext, String params) throws Exception {
        RemoteConfig instance = RemoteConfig.getInstance();
        ConfigTask task = new ConfigTask(rpcContext);
        // Answer now if the remote config is already loaded, otherwise once it is.
        if (instance.loaded) {
            task.onConfigReady();
        } else {
            // The queued task keeps rpcContext, so the page's call gets its response only when
            // onConfigReady is later called on that task.
            instance.pendingCallbacks.add(task);
        }
    }

    @JSPluginAction
    public void getMerchantConfiguration(JSPluginContext rpcContext, String params) throws Exception {
        rpcContext.sendJSONResponse(this.merchantConfiguration == null ? null : this.merchantConfiguration.toString());
    }

    @JSPluginAction
    public void getPaymentSessionData(JSPluginContext rpcContext, String params) throws Exception {
        rpcContext.sendJSONResponse(this.paymentSessionData == null ? null : this.paymentSessionData.toString());
    }
}
