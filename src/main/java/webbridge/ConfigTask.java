/*
 * Callback run when remote configuration is ready, doing one of two jobs chosen by the
 * constructor. Built with a JS context, it answers the page with the whole config as a JSON
 * string. Built with a success page URL, it picks the matching rule from the pl_kyc array and
 * starts pre-rendering that rule's preload URL. The field arg holds either the context or the URL,
 * and mode tells onConfigReady which cast is valid.
 */
package webbridge;

import android.text.TextUtils;

import app.util.MiscUtils;
import coroutines.CoroutineLauncher;
import preload.PreloadRule;
import remoteconfig.ConfigCallback;
import remoteconfig.RemoteConfig;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import app.analytics2.MonitorEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigTask implements ConfigCallback {
    public final Object arg;
    public final int mode;

    public ConfigTask(JSPluginContext rpcContext) {
        mode = 0;
        arg = rpcContext;
    }

    public ConfigTask(String successPageUrl) {
        mode = 1;
        arg = successPageUrl;
    }

    @Override
    public final void onConfigReady() {
        switch(mode) {
            case 0:
                // A null config is answered as a null response.
                JSONObject config = RemoteConfig.getInstance().getConfig();
                ((JSPluginContext) arg).sendJSONResponse(config != null ? config.toString() : null);
                break;

            case 1:
                PreloadRule KYCPageUrl = null;
                String successPageUrl = (String) arg;
                // Without a pl_kyc array no rule is chosen, and the else branch below only logs.
                JSONArray rules = RemoteConfig.getInstance().getConfig().optJSONArray("pl_kyc");
                if (rules != null) {
                    for (int i = 0; i < rules.length(); i++) {
                        JSONObject ruleJson = rules.optJSONObject(i);
                        PreloadRule rule = new PreloadRule(ruleJson, 1);
                        // The first rule that matches the URL, has a supported condition and is
                        // valid wins; with rules [other URL, matching but invalid, matching and
                        // valid], the third is chosen.
                        if (rule.getPageUrl().equals(successPageUrl) && CoroutineLauncher.isSupported((String) rule.condition) && rule.isValid()) {
                            KYCPageUrl = rule;
                            break;
                        }
                    }
                }

                // Pre-rendering needs a chosen rule with preload enabled and a non-empty preload
                // URL; otherwise the chosen rule, possibly null, is only logged.
                if (KYCPageUrl != null && KYCPageUrl.isPreloadEnabled() && !TextUtils.isEmpty(KYCPageUrl.getPreloadUrl())) {
                    new MonitorEvent("a3753.b101271.c388193.d513154")
                        .o();
                    MiscUtils.preRenderUrl(KYCPageUrl.getPreloadUrl());
                } else {
                    logging.Logger2.info("WebPreloadService", "startPreloadKYCApp# preload disable " + KYCPageUrl);
                }

                break;
        }

    }
}
