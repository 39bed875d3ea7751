/*
 * Base for the activity that receives WeChat pay callbacks. It registers the configured WeChat app
 * id and passes each incoming intent to the WeChat API. For pay responses whose extData matches
 * the configured key, it rebroadcasts errCode and errStr under the configured action; subclasses
 * supply the concrete activity.
 */
package com.pelsaro.pay.sdk.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelsaro.pay.sdk.base.ConstantBase;
import com.pelsaro.pay.sdk.config.OpenSdkConfigurationManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WXCallbackActivity extends Activity  implements IWXAPIEventHandler {

    protected IWXAPI mWeChatPayApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatPayApi = WXAPIFactory.createWXAPI(this, null);
        mWeChatPayApi.registerApp(OpenSdkConfigurationManager.getConfiguration().getWeChatAppId());
        mWeChatPayApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {// 如果是返回类型为支付
            PayResp payResp = (PayResp) baseResp;
            // Responses whose extData is missing or differs from the configured key are dropped,
            // so only pay requests made with that key are reported.
            if (payResp.extData != null && payResp.extData.equals(OpenSdkConfigurationManager.getWeChatPayAuthenticationKey())) {
                sendRespToSdk(this, payResp);
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused instance before the new intent is
        // handled.
        setIntent(intent);
        mWeChatPayApi.handleIntent(intent, this);
    }

    private void sendRespToSdk(Context context, PayResp payResp) {
        Intent intent = new Intent();
        intent.setAction(OpenSdkConfigurationManager.getAction_WechatPayResp());
        // The extras use the ConstantBase key names, so the receiver must read them with the same
        // keys.
        intent.putExtra(ConstantBase.WechatPayResp_code, payResp.errCode);
        intent.putExtra(ConstantBase.WechatPayResp_errstr, payResp.errStr);

        context.sendBroadcast(intent);

    }
}
