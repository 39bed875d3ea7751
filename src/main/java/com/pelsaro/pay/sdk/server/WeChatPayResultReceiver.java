/*
 * Turns one pay-result broadcast into a PayResult for OpenSdkInterfaces, then unregisters itself
 * from the Activity given to the constructor. It must therefore be registered on that same
 * Activity, and it handles only one matching broadcast.
 */
package com.pelsaro.pay.sdk.server;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.config.OpenSdkConfigurationManager;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

public class WeChatPayResultReceiver extends BroadcastReceiver {

	private static final int  error_Resp_Code = -99;

	private OpenSdkInterfaces openSdkInterfaces;
	private Activity mContext;
	private WeChatPayResultReceiver mReceiver;

	public WeChatPayResultReceiver(Activity context, OpenSdkInterfaces openSdkInterfaces) {
		this.openSdkInterfaces = openSdkInterfaces;
		mContext = context;
		mReceiver = this;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Log.d("WeChatPayResult","action==="+ OpenSdkConfigurationManager.getAction_WechatPayResp());
		// A broadcast with any other action is ignored, and the receiver stays registered.
		if (OpenSdkConfigurationManager.getAction_WechatPayResp().equals(action))
		{
			// -99 marks a missing code. Codes 0, -1 and -2 map to "9000", "6005" and "6001". Any
			// other code, including -99, leaves the status unset, while the message is still
			// passed on.
			int payResp_Result_Code = intent.getIntExtra("payResp_Result_Code", error_Resp_Code);
			String payResp_Return_Msg = intent.getStringExtra("payResp_Result_errStr");

			PayResult payResult = new PayResult();
			payResult.setResult(payResp_Return_Msg);
			switch (payResp_Result_Code)
			{
				case 0:
					payResult.setResultStatus("9000");
					break;
				case -1:
					payResult.setResultStatus("6005");
					break;
				case -2:
					payResult.setResultStatus("6001");
					break;
			}
			if (openSdkInterfaces!=null)
			{
				openSdkInterfaces.WeChatPayInterfaces(payResult);
			}
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
