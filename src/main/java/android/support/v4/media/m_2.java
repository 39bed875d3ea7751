/*
 * Holds eight untyped slots whose meaning depends on the constructor that filled them. The JSON
 * constructor turns a payment session object into config holders: session config, action flags,
 * method info, security, auth URL info, extra info and client id. The Context constructor reads
 * calendar style attributes from the theme and turns them into resolved resources and a Paint. The
 * no-argument constructor leaves every slot null, so readers must know which constructor built an
 * instance before casting a slot.
 */
package android.support.v4.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import app.runtime.ComponentState;
import logging.Logger2;
import com.google.android.material.datepicker.MaterialCalendar;
import com.taobao.aranger.utils.e_2;
import payment.ActionConfig;
import payment.ExtendInfo;
import payment.PaymentProductInfo;
import payment.SecurityConfig;
import app.shared.MultiHolder;
import resources.ResourceResolver;
import styleable.StyleableAttrs;
import app.util.AttrResolver;
import app.util.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class m_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object a_4;

    /**
     * Each optJSONObject lookup yields null for a missing or non-object key, and that null is
     * passed straight to the holder constructors. The raw object stays in b so clientId can be
     * read from it at the end.
     */
    public m_2(JSONObject data) {
        this.b = data;

        // paymentSessionConfig
        this.c = new PaymentProductInfo(data.optJSONObject("paymentSessionConfig"));

        // action
        JSONObject actionJson = data.optJSONObject("action");
        // skipSdkQuery is forced to false even when "action" is absent. The other flags then keep
        // ActionConfig's own defaults; when "action" is present, optBoolean gives false for any
        // missing key.
        ActionConfig actionConfig = new ActionConfig();
        actionConfig.skipSdkQuery = false;
        if (actionJson != null) {
            actionConfig.autoDebitWithToken = actionJson.optBoolean("autoDebitWithToken");
            actionConfig.amountConfirmRequired = actionJson.optBoolean("amountConfirmRequired");
            actionConfig.enableSignAgreement = actionJson.optBoolean("enableSignAgreement");
            actionConfig.skipSdkQuery = actionJson.optBoolean("skipSdkQuery", false);
            actionConfig.requireFastSdk = actionJson.optBoolean("requireFastSdk");
            actionJson.optBoolean("nonCompliant");
            actionJson.optBoolean("nonInitSecuritySDK");

            // skipSdkQueryForm and signType stay unset unless their nested objects are present.
            JSONObject skipForm = actionJson.optJSONObject("skipSdkQueryForm");
            if (skipForm != null) {
                actionConfig.skipSdkQueryForm = new e_2(skipForm);
            }

            JSONObject appJson = actionJson.optJSONObject("app");
            if (appJson != null) {
                actionConfig.signType = appJson.optString("signType");
            }
        }
        this.d = actionConfig;

        // paymentMethodInfoView
        JSONObject netPayOption = data.optJSONObject("paymentMethodInfoView");
        this.e = new MultiHolder(netPayOption);

        // moneyView
        JSONObject moneyJson = data.optJSONObject("moneyView");
        if (moneyJson != null) {
            moneyJson.optString("amount");
            moneyJson.optString("currency");
            moneyJson.optString("currencyLabel");
            moneyJson.optString("formattedAmount");
        }

        // securityConfig
        JSONObject security = data.optJSONObject("securityConfig");
        this.f = new SecurityConfig(security);

        // authUrlInfo
        JSONObject webSign = data.optJSONObject("authUrlInfo");
        this.g = new ComponentState(webSign);

        // extendInfo
        Object extendInfoObj = data.opt("extendInfo");
        if (extendInfoObj != null) {
            if (extendInfoObj instanceof String) {
                try {
                    JSONObject extend = new JSONObject((String) extendInfoObj);
                    this.h = new ExtendInfo(extend);
                } catch (JSONException e) {
                    Logger2.logException("PaymentSessionMetaData", e);
                }
            } else if (extendInfoObj instanceof JSONObject) {
                this.h = new ExtendInfo((JSONObject) extendInfoObj);
            } else {
                this.h = new ExtendInfo(new JSONObject());
            }
        }

        // clientId
        this.a_4 = ((JSONObject) this.b).optString("clientId");
    }

    /**
     * The styled attributes are resolved through a theme attribute, and their indices are read out
     * of order (4 into a_4, 2 into g, 3 into b, 5 into c, 9 into d, 8 into e, 10 into f). An unset
     * index yields resource id 0, which is passed on to the resolver as is.
     */
    public m_2(Context context) {
        // Resolve the calendar style attributes from the theme
        TypedArray attributes = context.obtainStyledAttributes(
                AttrResolver.resolve(context, 2130969371, MaterialCalendar.class.getCanonicalName()).data,
                StyleableAttrs.materialCalendar);

        this.a_4 = ResourceResolver.resolve(context, attributes.getResourceId(4, 0));
        this.g = ResourceResolver.resolve(context, attributes.getResourceId(2, 0));
        this.b = ResourceResolver.resolve(context, attributes.getResourceId(3, 0));
        this.c = ResourceResolver.resolve(context, attributes.getResourceId(5, 0));

        // The colour list at index 7 supplies only its default colour, which becomes h's paint
        // colour.
        ColorStateList color = WebViewUtils.resolveColorStateList(context, attributes, 7);

        this.d = ResourceResolver.resolve(context, attributes.getResourceId(9, 0));
        this.e = ResourceResolver.resolve(context, attributes.getResourceId(8, 0));
        this.f = ResourceResolver.resolve(context, attributes.getResourceId(10, 0));

        Paint newPaint = new Paint();
        newPaint.setColor(color.getDefaultColor());

        this.h = newPaint;

        // Recycle happens only after every index has been read, because a recycled TypedArray must
        // not be read again.
        attributes.recycle();
    }

    public m_2() {}
}
