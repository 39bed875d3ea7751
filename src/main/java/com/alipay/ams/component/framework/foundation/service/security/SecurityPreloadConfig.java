/*
 * Parses a product's preload settings from a JSON object and decides whether they apply to the
 * running client. ProductConfig reads the product, enable flag, version and platform once in its
 * constructor, with defaults for absent keys. isEnable then requires the platform match, the
 * version check and the enable flag all to pass. The static lookup takes the remote config
 * service, a product name and the client version.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import android.taobao.windvane.connect.b_2;
import android.text.TextUtils;

import platform.CoroutineLauncher;

import config.RemoteConfigService;

import org.json.JSONObject;

public class SecurityPreloadConfig {

    public static ProductConfig getCheckoutAppPreloadConfig(final RemoteConfigService config,
                                                            final String product,
                                                            final String clientVersion) {
        throw null;
    }

    /**
     * 产品级通用配置
     */
    public static final class ProductConfig {

        private final JSONObject jsonObject;

        private final String product;

        private final boolean enable;

        private final String version;

        private final String platform;

        /**
         * Missing keys default to empty strings, and enable defaults to true. So an object without
         * "v" or "enable" passes both the version check and the enable flag. The raw object is
         * kept for toString.
         */
        public ProductConfig(JSONObject productConfigObject) {
            this.jsonObject = productConfigObject;
            this.product = productConfigObject.optString("product", "");
            this.enable = productConfigObject.optBoolean("enable", true);
            this.version = productConfigObject.optString("v", "");
            this.platform = productConfigObject.optString("platform", "");
        }

        public String getProduct() {
            return product;
        }

        public boolean isEnable(String clientVersion) {
            // Evaluated left to right with short-circuit, so the version check runs only when the
            // platform matches.
            return isMatchAndroid() && isValidVersion(clientVersion) && enable;
        }

        public boolean isMatchAndroid() {
            return CoroutineLauncher.matchesPlatform(platform);
        }

        public boolean isValidVersion(String clientVersion) {
            // An empty or absent configured version means the product is not restricted by
            // version.
            if (TextUtils.isEmpty(version)) {
                return true;
            }
            // Otherwise the decision is delegated to b_2.b, given the client version first and the
            // configured version second.
            return b_2.b(clientVersion, version);
        }

        @Override
        public String toString() {
            return jsonObject.toString();
        }
    }
}
