/*
 * Supplies the security SDK init config for a payment product. A copy cached in private
 * SharedPreferences wins; otherwise a built-in default is chosen by product code and, when a
 * region is given, rebuilt with a region-specific gateway URL. saveInitParamByProductScene writes
 * the cache that getInitParamByProductScene reads, both keyed by the product string. Product codes
 * also map to one of the scene names, and the scene decides which default app key a fresh config
 * gets.
 */
package com.alipay.ams.component.framework.security;

import payment.session.PaymentSession;

import model.PaymentProductInfo;
import model.SecurityConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityServiceConfig {

    public static final String SCENE_EASY_PAY = "EasyPay";
    public static final String SCENE_ACQUIRER = "Acquirer";
    public static final String SCENE_ONE_ACCOUNT = "OneAccount";
    public static final String SCENE_CARD = "CARD";

    private static final String SERVER_URL_SG = "https://imgs-sea.alipay.com/mgw.htm";
    private static final String SERVER_URL_US = "https://imgs.alipay.com/mgw.htm";
    private static final String SERVER_URL_DE = "https://imgs-de.alipay.com/mgw.htm";

    private static final String KEY_SP_NAME = "AMS_SEC_CONFIG";

    /**
     * Lookup of the shared defaults; a product not listed here gets a null config when nothing is
     * cached.
     */
    private static final Map<String, SecurityConfig> CONFIG_BY_PRODUCT = new HashMap<>();
    private static final Map<String, SecurityConfig> CONFIG_BY_SCENE = new HashMap<>();

    // Default security SDK configurations, shared between product codes and scenes
    static {
        SecurityConfig easypaySdkInit = new SecurityConfig(SCENE_EASY_PAY, "EASY_PAY_APP_KEY_PLACEHOLDER");
        SecurityConfig acquirerSdkInit = new SecurityConfig(SCENE_ACQUIRER, "ACQUIRER_APP_KEY_PLACEHOLDER");
        SecurityConfig oneAccountSdkInit = new SecurityConfig(SCENE_ONE_ACCOUNT, "ONE_ACCOUNT_APP_KEY_PLACEHOLDER");

        CONFIG_BY_PRODUCT.put("EASY_PAY", easypaySdkInit);
        CONFIG_BY_PRODUCT.put("CASHIER_PAYMENT", acquirerSdkInit);
        CONFIG_BY_PRODUCT.put("VAULTING", acquirerSdkInit);
        CONFIG_BY_PRODUCT.put("FLASH_BUY", oneAccountSdkInit);
        CONFIG_BY_PRODUCT.put("AUTO_DEBIT", easypaySdkInit);

        CONFIG_BY_SCENE.put(SCENE_EASY_PAY, easypaySdkInit);
        CONFIG_BY_SCENE.put(SCENE_CARD, acquirerSdkInit);
        CONFIG_BY_SCENE.put(SCENE_ACQUIRER, acquirerSdkInit);
        CONFIG_BY_SCENE.put(SCENE_ONE_ACCOUNT, oneAccountSdkInit);
    }

    public static SecurityConfig getInitParamByProductScene(Context context, String product) {
        return getInitParamByProductScene(context, product, null);
    }

    public static SecurityConfig getInitParamByProductScene(Context context, String product, String region) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SP_NAME, Context.MODE_PRIVATE);
        // A cached config is returned before the region is looked at, so a saved entry overrides
        // both the default and any region choice.
        String cacheConfig = sharedPreferences.getString(product, "");
        if (!TextUtils.isEmpty(cacheConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(cacheConfig);
                return new SecurityConfig(jsonObject);
            } catch (JSONException e) {
                // A cache entry that fails to parse is only logged, and the default path below is
                // used instead.
                Logger2.logException("SecurityServiceConfig$getInitParamByProductId.toJSONObject", e);
            }
        }

        SecurityConfig config = CONFIG_BY_PRODUCT.get(product);
        if (TextUtils.isEmpty(region)) {
            // With no region, the shared map entry itself is returned, or null for an unknown
            // product.
            return config;
        }

        // Pick the gateway by region, Singapore being the fallback
        if (config != null) {
            // Example: product "VAULTING" with region "JP" maps to the Acquirer scene, so a new
            // Acquirer config is built and then given the Singapore URL. An unknown product stays
            // null whatever the region.
            config = newDefaultConfig(getSceneByProductInfo(product, null));
            if ("US".equals(region)) {
                // This writes into a fresh copy of the default, so the shared default object
                // keeps its URL for later calls and for every product mapped to it.
                config.serverUrl = SERVER_URL_US;
            } else if ("DE".equals(region)) {
                config.serverUrl = SERVER_URL_DE;
            } else {
                config.serverUrl = SERVER_URL_SG;
            }
        }
        return config;
    }

    public static String getSceneByProductInfo(PaymentSession paymentSession) {
        // A missing session or payment info falls back to the Acquirer scene.
        if (paymentSession == null || paymentSession.getPayInfo() == null) {
            return SCENE_ACQUIRER;
        }

        PaymentProductInfo paymentProductInfo = paymentSession.getPayInfo();
        return getSceneByProductInfo(paymentProductInfo.productCode, paymentProductInfo.productDetail);
    }

    public static String getSceneByProductInfo(String productCode, String productDetail) {
        // EASY_PAY and AUTO_DEBIT give EasyPay, FLASH_BUY gives OneAccount, and any other code,
        // null included, gives Acquirer. This matches the scenes of the defaults in the product
        // map.
        if (TextUtils.equals(productCode, "EASY_PAY")) {
            return SCENE_EASY_PAY;
        } else if (TextUtils.equals(productCode, "FLASH_BUY")) {
            return SCENE_ONE_ACCOUNT;
        } else if (TextUtils.equals(productCode, "AUTO_DEBIT")) {
            return SCENE_EASY_PAY;
        }
        return SCENE_ACQUIRER;
    }

    public static void saveInitParamByProductScene(Context context, String product, SecurityConfig config) {
        // Only configs that carry their raw JSON can be cached, because that JSON is what the
        // reader parses back.
        if (config == null || config.rawJson == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SP_NAME, Context.MODE_PRIVATE);
        String configString = config.rawJson.toString();
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after sees the new value.
        sharedPreferences.edit()
                .putString(product, configString)
                .apply();
    }

    /**
     * Builds a new SecurityConfig on each call, so callers can set serverUrl without touching the
     * shared defaults. Any scene other than EasyPay and OneAccount gets the Acquirer key.
     */
    private static SecurityConfig newDefaultConfig(String scene) {
        if (SCENE_EASY_PAY.equals(scene)) {
            return new SecurityConfig(SCENE_EASY_PAY, "EASY_PAY_APP_KEY_PLACEHOLDER");
        } else if (SCENE_ONE_ACCOUNT.equals(scene)) {
            return new SecurityConfig(SCENE_ONE_ACCOUNT, "ONE_ACCOUNT_APP_KEY_PLACEHOLDER");
        }
        return new SecurityConfig(SCENE_ACQUIRER, "ACQUIRER_APP_KEY_PLACEHOLDER");
    }

}
