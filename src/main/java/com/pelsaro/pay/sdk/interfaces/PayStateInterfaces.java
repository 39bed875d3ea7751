/*
 * Lets the H5 payment page end the pay flow or hand back its PayResult, as JsInterface does.
 */
package com.pelsaro.pay.sdk.interfaces;

import com.pelsaro.pay.sdk.base.PayResult;

public interface PayStateInterfaces {

	//关闭 J.PAY
	public void finishPay();

	//H5支付结果
	public  void h5ResponsePayResult(PayResult payResult);
}
