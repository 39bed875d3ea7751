/*
 * Holds the ordered list of scan processors and a toast helper that runs toastAction on the UI
 * thread.
 */
package com.beldalix.fleamarket.common.scan

import com.beldalix.boost.base.BaseModel

class ScanModel: BaseModel() {

    val handlers = listOf(
        VisitAttributionHandler,
        InternalTestAccountSignInHandler,
        MCInvokeHandler,
        WebRouteHandler,
        ActivityRouteHandler,
        DefaultHandler,
    )

    fun toast(ctx: QRCodeScanActivity, info: String) {
        runOnUI { toastAction(ctx, info); }
    }

}
