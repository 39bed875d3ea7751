/*
 * Looks up the first entry of the app config's "pl_sec" array whose product matches, whose
 * platform passes the Android check and whose version rule accepts the app version, and returns
 * null when the array is missing or nothing matches. Each entry is wrapped in a
 * ProductConfigLegacy, which reads its fields once, with defaults, and keeps the JSON object it
 * came from.
 */
package com.alipay.ams.component.framework.security;

import appconfig.AppConfig;

import android.text.TextUtils;

import launcher.CoroutineLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityPreloadConfigLegacy {

    public static ProductConfigLegacy getCheckoutAppPreloadConfig(String product, String appVersion) {
        JSONObject config = AppConfig.getInstance().getConfigJson();
        JSONArray productConfigArray = config.optJSONArray("pl_sec");
        if (productConfigArray != null) {
            for (int i = 0; i < productConfigArray.length(); i++) {
                JSONObject productJson = productConfigArray.optJSONObject(i);
                ProductConfigLegacy productConfig = new ProductConfigLegacy(productJson);
                // Entries are tried in array order and the first match wins. The enable flag is
                // not checked here, so a disabled entry can still be returned, and callers use
                // isEnable for that.
                if (productConfig.getProduct().equals(product) &&
                        productConfig.isMatchAndroid() && productConfig.isValidVersion(appVersion)) {
                    return productConfig;
                }
            }
        }
        return null;
    }

    public static final class ProductConfigLegacy {

        private JSONObject jsonObject;
        private String product;
        private boolean enable;
        private String version;
        private String platform;

        public ProductConfigLegacy(JSONObject json) {
            this.jsonObject = json;
            this.product = json.optString("product", "");
            // A missing "enable" counts as enabled.
            this.enable = json.optBoolean("enable", true);
            this.version = json.optString("v", "");
            this.platform = json.optString("platform", "");
        }

        public String getProduct() {
            return product;
        }

        public boolean isEnable(String appVersion) {
            return isMatchAndroid() && isValidVersion(appVersion) && enable;
        }

        public boolean isMatchAndroid() {
            return CoroutineLauncher.isAndroidPlatform(platform);
        }

        public boolean isValidVersion(String appVersion) {
            // A missing or empty "v" accepts any app version without calling the comparison.
            if (TextUtils.isEmpty(version)) {
                return true;
            }
            return android.taobao.windvane.connect.b_2.b(appVersion, version);
        }

        @Override
        public String toString() {
            return jsonObject.toString();
        }

    }

}
