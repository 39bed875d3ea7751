/*
 * Answers the page's requests for an apdid token and for environment info with a security code.
 * Both actions read the same four parameters and branch the same way: an empty productScene
 * answers {}, EASY_PAY uses the EasyPay security service, and any other scene uses a legacy
 * service chosen from productScene and paymentMethodCategoryType. On that last branch, a non-zero
 * tokenCollectTime switches to polling, where the response is left to the callback that is given
 * rpcContext. getEnvInfo answers exactly as getSecurityCode does.
 */
package webbridge;

import android.text.TextUtils;

import app.media.fetch.CompositeHolder;
import callbacks.PollingCallback;
import logging.SdkLog;

import com.alipay.ams.component.framework.foundation.service.security.SecurityServiceInternal;
import com.alipay.ams.component.framework.security.SecurityServiceConfig;
import com.alipay.ams.component.framework.security.SecurityServiceLegacy;
import com.alipay.ams.component.framework.security.SecurityUtil;
import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONObject;

public final class EnvInfoJSPlugin implements JSPlugin {
    private static final String KEY_PRODUCT_SCENE = "productScene";
    private static final String KEY_PAYMENT_METHOD_CATEGORY_TYPE = "paymentMethodCategoryType";
    private static final String KEY_POLLING_MAX_TIME = "tokenCollectTime";
    private static final String KEY_POLLING_INTERVAL = "dataPollingInterval";
    public static final String TAG = "EnvInfoJSPlugin";
    @JSPluginAction
    public void getApdidToken(JSPluginContext rpcContext, String params) throws Exception {
        SdkLog.debug(TAG, "JSPlugin getApdidToken:  paras: " + params);
        JSONObject json = new JSONObject(params);
        // Values are read as strings and then parsed, so a JSON number such as 3000 works, but
        // 3000.5 or any non-numeric text throws NumberFormatException out of the action before any
        // response is sent; absent keys give 0.
        int pollingMaxTime = Integer.parseInt(json.optString(KEY_POLLING_MAX_TIME, "0"));
        int pollingInterval = Integer.parseInt(json.optString(KEY_POLLING_INTERVAL, "0"));
        String productScene = json.optString(KEY_PRODUCT_SCENE, "");
        String categoryType = json.optString(KEY_PAYMENT_METHOD_CATEGORY_TYPE, "");

        if (TextUtils.isEmpty(productScene)) {
            String result = "{}";
            // The response is sent inside the log expression, and the log records whether sending
            // succeeded, so removing the log call would also remove the response.
            logging.Logger2.info("EnvInfoJSPlugin" , "getApdidToken callback: {} succ : " + rpcContext.sendJSONResponse(result));
        } else if ("EASY_PAY".equals(productScene)) {
            String token = SecurityServiceInternal.getInstance("EasyPay").getApdidToken();
            String result = SecurityUtil.getApdidTokenJson(token);
            logging.Logger2.info("EnvInfoJSPlugin" ,"getApdidToken callback succ : " + rpcContext.sendJSONResponse(result));
        } else {
            String scene = SecurityServiceConfig.getSceneByProductInfo(productScene, categoryType);
            SecurityServiceLegacy service = SecurityServiceLegacy.getInstance(scene);
            String result;
            // Zero means answer now; pollingInterval is used only when polling.
            if (pollingMaxTime == 0) {
                result = service.getApdidToken();
                result = SecurityUtil.getApdidTokenJson(result);
                // As above, the response is sent while the log text is being built.
                logging.Logger2.info("EnvInfoJSPlugin" , "getApdidToken callback succ : " + rpcContext.sendJSONResponse(result));
            } else {
                // This method sends nothing on the polling path; the callback holding rpcContext
                // is left to answer.
                PollingCallback callback = new PollingCallback(0, 0);
                callback.pluginContext = rpcContext;
                service.getTokenByPolling(pollingMaxTime, pollingInterval, callback);
            }
        }
    }

    @JSPluginAction
    public void getEnvInfo(JSPluginContext rpcContext, String params) throws Exception {
        this.getSecurityCode(rpcContext, params);
    }

    @JSPluginAction
    public void getSecurityCode(JSPluginContext rpcContext, String params) throws Exception {
        String result;
        SdkLog.debug(TAG, "JSPlugin getSecurityCode:  paras: " + params);
        JSONObject json = new JSONObject(params);
        int pollingMaxTime = Integer.parseInt(json.optString(KEY_POLLING_MAX_TIME, "0"));
        int pollingInterval = Integer.parseInt(json.optString(KEY_POLLING_INTERVAL, "0"));
        String productScene = json.optString(KEY_PRODUCT_SCENE, "");
        String categoryType = json.optString(KEY_PAYMENT_METHOD_CATEGORY_TYPE, "");

        // Mirrors getApdidToken, except that the EASY_PAY branch and the immediate legacy branch
        // send the env info JSON string directly, without SecurityUtil wrapping.
        if (TextUtils.isEmpty(productScene)) {
            result = "{}";
            logging.Logger2.info("EnvInfoJSPlugin" , "getSecurityCode callback: {} succ : " + rpcContext.sendJSONResponse(result));
        } else if ("EASY_PAY".equals(productScene)) {
            result = SecurityServiceInternal.getInstance("EasyPay").getEnvInfoJsonStringWithSecCodeAndGaid();
            logging.Logger2.info("EnvInfoJSPlugin" , "getSecurityCode callback succ : " + rpcContext.sendJSONResponse(result));
        } else {
            String scene = SecurityServiceConfig.getSceneByProductInfo(productScene, categoryType);
            SecurityServiceLegacy service = SecurityServiceLegacy.getInstance(scene);
            if (pollingMaxTime == 0) {
                result = service.getEnvInfoJsonStringWithSecCodeAndGaid();
                logging.Logger2.info("EnvInfoJSPlugin" , "getSecurityCode callback succ : " + rpcContext.sendJSONResponse(result));
            } else {
                // Polling is given a CompositeHolder that wraps rpcContext, which is left to
                // answer the page.
                service.getSecurityCodeByPolling(pollingMaxTime, pollingInterval, new CompositeHolder(21, rpcContext));
            }
        }
    }
}
