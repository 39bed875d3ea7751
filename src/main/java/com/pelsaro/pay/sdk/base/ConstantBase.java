/*
 * Holds string constants shared by the SDK: intent extra keys, the cashier service and action
 * names, SDK class names for WeChat and Alipay, WeChat pay request keys and the extra keys that
 * carry a WeChat pay response. getMPayPackageName reads the environment type from the current
 * configuration to choose which app package the SDK works with.
 */
package com.pelsaro.pay.sdk.base;

import com.pelsaro.pay.sdk.config.OpenSdkConfiguration;
import com.pelsaro.pay.sdk.config.OpenSdkConfigurationManager;

public class ConstantBase {

    // 测试环境PackageName
    private static final String SIT_APP_ID = "com.alrovel.rechargeEasy.sit";
    // 开发环境PackageName
    private static final String DEV_APP_ID = "com.alrovel.rechargeEasy.dev";
    // UAT环境PackageName
    private static final String UAT_APP_ID = "com.alrovel.rechargeEasy.uat";
    // 正式环境PackageName
    private static final String RELEASE_APP_ID = "com.alrovel.rechargeEasy";


    // 环境选取
    public static final String PROD = "RELEASE";
    public static final String UAT = "UAT";

    // 标识是否为SDK发起支付
    public static final String INTENT_KEY_IS_SDK = "isSDK";
    // 是否需要支付结果页面
    public static final String INTENT_KEY_NEED_RESULT_PAGE = "sdkPayNeedResultActivity";
    // payInfo字符串名称
    public static final String INTENT_KEY_PAY_INFO = "payInfo";

    /**服务接口*/
    // Cashier service action
    public static final String startService = "android.openapi.macaupay.cashier.service";
    // Cashier action
    public static final String startAction = "android.openapi.macaupay.cashier";
    // Cashier service class name
    public static final String startServiceName = "com.alrovel.rechargeEasy.cashier.service.CashierPayService";


    /** 微信支付相关 */
    // 微信SDK class name
    public static final String WECHAT_SDK_CLASS = "com.tencent.mm.opensdk.openapi.WXAPIFactory";

    // 微信回调返回的支付结果
    public static final String WechatPayResp_code = "payResp_Result_Code";
    // 微信回调返回的支付结果内容
    public static final String WechatPayResp_errstr = "payResp_Result_errStr";

    /// Wechat payment interface
    /// Wechat支付需要用的的参数
    public static final String WeChatPay_ReqKey_Appid = "appid";
    public static final String WeChatPay_ReqKey_Noncestr = "noncestr";
    /**
     * Unlike the keys around it, this holds the fixed package value sent in a WeChat pay request,
     * not a field name.
     */
    public static final String WeChatPay_ReqKey_PackageValue = "Sign=WXPay";
    public static final String WeChatPay_ReqKey_Partnerid = "partnerid";
    public static final String WeChatPay_ReqKey_Prepayid = "prepayid";
    public static final String WeChatPay_ReqKey_Sign = "sign";
    public static final String WeChatPay_ReqKey_Timestamp = "timestamp";

    /**
     * The environment type is matched case-insensitively: "dev", "sit" and "uat" give their own
     * package names, and any other value gives the release package. The configuration and its env
     * type must not be null, because equalsIgnoreCase is called on the result.
     */
    public static String getMPayPackageName() {
        OpenSdkConfiguration config= OpenSdkConfigurationManager.getConfiguration();
        if (config.getEnvType().equalsIgnoreCase("dev")) {
            return  DEV_APP_ID;
        }else if(config.getEnvType().equalsIgnoreCase("sit")){
            return  SIT_APP_ID;
        }else if(config.getEnvType().equalsIgnoreCase("uat")){
            return UAT_APP_ID;
        } else {
            return  RELEASE_APP_ID;
        }
    }

    /** 支付宝H5支付接口 */
    // 支付宝SDK class name
    public static final String ALIPAY_SDK_CLASS = "com.alipay.sdk.app.PayTask";
}
