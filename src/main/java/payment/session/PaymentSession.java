/*
 * Parses a raw session string of "&&"-separated parts into a session URL, a session id and, when
 * there are at least four parts, base64-encoded JSON metadata. It then exposes typed queries over
 * that metadata. Everything is derived once in the constructor. Every accessor reads the parsed
 * metadata and falls back to an empty string, null or false when the metadata or the section it
 * needs is absent.
 */
package payment.session;

import android.support.v4.media.m_2;
import android.text.TextUtils;

import logging.Logger2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import codec.Base64Codec;
import com.beldalix.core.util.DebugLogger;
import metadata.ActionConfig;
import metadata.ExtendInfo;
import metadata.PaymentProductInfo;

public final class PaymentSession {
    public m_2 metaData;
    public final String sessionUrl;
    public String sessionId;
    public JSONObject metaJson;

    public PaymentSession(String s) {
        // String.split drops trailing empty parts, so "a&&b&&c&&" counts as three parts and is
        // kept whole as the URL.
        String[] parts = s.split("&&");
        if (parts.length == 3) {
            // With exactly three parts the whole string is the URL and no metadata is read; for
            // example, "a&&b&&c" gives URL "a&&b&&c" and id "b".
            this.sessionUrl = s;
        } else {
            // Drop the trailing "&&"-separated part
            this.sessionUrl = s.lastIndexOf("&&") >= 0 ? s.substring(0, s.lastIndexOf("&&")) : "";
        }
        // The id is the URL's second part. For example, "a&&b&&c&&m" gives URL "a&&b&&c" and id
        // "b", while "a&&b" gives URL "a" and leaves sessionId null.
        if (!TextUtils.isEmpty(this.sessionUrl)) {
            String[] stringArray = this.sessionUrl.split("&&");
            if (stringArray.length > 2) {
                this.sessionId = stringArray[1];
            }
        }

        if (parts.length >= 4) {
            // The last part holds the base64-encoded metadata JSON
            String jsonBase64 = s.substring(s.lastIndexOf("&&") + 2);
            String metaDataBase64 = "";
            // A decode failure is only logged, and parsing then runs on the empty fallback; any
            // exception while building the metadata leaves metaData null.
            try {
                metaDataBase64 = new String(Base64Codec.decode(jsonBase64));
            } catch (Exception e) {
                Logger2.error("AMSPaymentSessionResponse", "Decode base64 error!");
            }
            m_2 parsed;
            try {
                parsed = new m_2(new JSONObject(metaDataBase64));
            } catch (Exception e) {
                Logger2.logException("PaymentSessionMetaData.create", e);
                parsed = null;
            }
            this.metaData = parsed;

            // If metaData stays null, metaJson stays null too, and every accessor below returns
            // its default.
            if (this.metaData != null) {
                this.metaJson = (JSONObject) metaData.b;
            }
        }
        if (metaJson != null) {
            DebugLogger.log("AMSPaymentSessionData", "session-metaData : " + metaJson);
        }

        // Extend info is used here only for debug logging. Its version mapping is searched for a
        // key equal to the SDK version string, and that entry's targetWebVerison is logged. An
        // empty string is logged if no key matches or the JSON is malformed.
        ExtendInfo extendInfo = getExtendInfo();
        if (extendInfo != null) {
            StringBuilder sb = new StringBuilder("session-extendInfo : ");
            ExtendInfo info = getExtendInfo();
            String sdkVersion = android.taobao.windvane.connect.b_2.o;
            String h5VersionBySdkVersion = "";
            JSONObject jsonObject = info.versionMapping;
            if (jsonObject != null) {
                try {
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        if (sdkVersion != null && sdkVersion.equals(next)) {
                            JSONObject extendJSONObject = jsonObject.getJSONObject(next);
                            h5VersionBySdkVersion = extendJSONObject.optString("targetWebVerison");
                            break;
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logException("getH5VersionBySdkVersion error", e);
                }
            }
            sb.append(h5VersionBySdkVersion);
            DebugLogger.log("AMSPaymentSessionData", sb.toString());
        }
    }

    /**
     * Returns the metadata's action-config url, not the sessionUrl field parsed from the raw
     * string; empty when either is missing.
     */
    public final String getSessionUrl() {
        if (metaData != null && (ActionConfig) metaData.d != null) {
            return ((ActionConfig) metaData.d).url;
        }
        return "";
    }


    public final ExtendInfo getExtendInfo() {
        if (metaData != null) {
            return (ExtendInfo) metaData.h;
        }
        return null;
    }

    public final PaymentProductInfo getPayInfo() {
        if (metaData != null) {
            return (PaymentProductInfo) metaData.c;
        }
        return null;
    }

    public final boolean isSignRequired() {
        if (metaData != null && (ActionConfig) metaData.d != null) {
            return ((ActionConfig) metaData.d).signRequired;
        }
        return false;
    }

    /**
     * True only for a WALLET payment method combined with the AUTO_DEBIT product code; both
     * comparisons are case-sensitive.
     */
    public final boolean isWalletAutoDebit() {
        if (metaData != null && (PaymentProductInfo) metaData.c != null) {
            return "WALLET".equals(((PaymentProductInfo) metaData.c).paymentMethodType) && "AUTO_DEBIT".equals(((PaymentProductInfo) metaData.c).productCode);
        }
        return false;
    }

    public final boolean isSupported() {
        if (metaData != null && (ActionConfig) metaData.d != null) {
            return ((ActionConfig) metaData.d).supported;
        }
        return false;
    }

    public final boolean isEasyPay() {
        if (metaData != null && (PaymentProductInfo) metaData.c != null) {
            return "EASY_PAY".equals(((PaymentProductInfo) metaData.c).productCode);
        }
        return false;
    }

    /**
     * The V1 and V2 checks also require the EASY_PAY code, so a version string alone matches
     * neither, while isEasyPay matches any version.
     */
    public final boolean isEasyPayV1() {
        if (metaData != null && (PaymentProductInfo) metaData.c != null) {
            return "1.0".equals(((PaymentProductInfo) metaData.c).version) && "EASY_PAY".equals(((PaymentProductInfo) metaData.c).productCode);
        }
        return false;
    }

    public final boolean isEasyPayV2() {
        if (metaData != null && (PaymentProductInfo) metaData.c != null) {
            return "2.0".equals(((PaymentProductInfo) metaData.c).version) && "EASY_PAY".equals(((PaymentProductInfo) metaData.c).productCode);
        }
        return false;
    }

    public final boolean isElementPayment() {
        if (metaData != null && (PaymentProductInfo) metaData.c != null) {
            return "ELEMENT_PAYMENT".equals(((PaymentProductInfo) metaData.c).productCode);
        }
        return false;
    }

    public final boolean isCashierEnabled() {
        return metaData != null && (ActionConfig) metaData.d != null && ((ActionConfig) metaData.d).cashierEnabled;
    }

    /**
     * Valid means parsed metadata with product info, a non-empty sessionUrl and a non-empty
     * product code; sessionId and the action config are not checked.
     */
    public final boolean isValid() {
        if (this.metaData == null) {
            return false;
        }
        PaymentProductInfo paymentProductInfo = (PaymentProductInfo) metaData.c;
        if (paymentProductInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(sessionUrl)) {
            return false;
        }
        return !TextUtils.isEmpty(((PaymentProductInfo) metaData.c).productCode);
    }
}
