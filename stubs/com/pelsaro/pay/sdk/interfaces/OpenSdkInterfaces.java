// Stand-in for the payment aggregator SDK's result interface (com.pelsaro.pay.sdk.interfaces): the pay
// result of each wallet kind.
package com.pelsaro.pay.sdk.interfaces;

import com.pelsaro.pay.sdk.base.PayResult;

public interface OpenSdkInterfaces {
    void AliPayInterfaces(PayResult result);

    void WeChatPayInterfaces(PayResult result);

    void MPayInterfaces(PayResult result);

    void OpenSDKInterfaces(PayResult result);
}
