/*
 * Holds escaped result message texts; JsInterface uses pay_success and paystatus_unknown as
 * PayResult messages.
 */
package com.pelsaro.pay.sdk.util;

public class Str2Hex {

    //支付成功
    public static final String pay_success = "\u652f\u4ed8\u6210\u529f";


    //用戶取消支付
    public static final String user_colse_pay= "\u7528\u6236\u53d6\u6d88\u652f\u4ed8";


    //支付結果未知
    public static final String paystatus_unknown= "\u652f\u4ed8\u7d50\u679c\u672a\u77e5";
}
