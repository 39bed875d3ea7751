package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.IMtopRsp
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.NetEnv
import extensions.openUrl

internal suspend fun Mtop.showBottomSheetAlert(context: Context, rsp: IMtopRsp) {
    // Without a router the alert is skipped quietly; the security guard is required.
    val router = serviceLocator.findModule(IRouter::class) ?: return
    val security = serviceLocator.requireModule(ISecurityGuard::class)
    router.openUrl(
        context,
        security.signUrl("dialog://bottomSheetAlert"),
        LinkedHashMap<String, String>().apply {
            // rsp must be an MtopRsp, or this cast throws ClassCastException.
            val retMsg = (rsp as MtopRsp).retMsg
            // With a server message, the fixed title heads it; without one, the title text itself
            // becomes the alert body.
            if (null != retMsg) {
                put(
                    "title",
                    (env.localeContext() ?: context).getString(R.string.bottom_sheet_alert_title)
                )
                put("alert", retMsg)
            } else {
                put(
                    "alert",
                    (env.localeContext() ?: context).getString(R.string.bottom_sheet_alert_title)
                )
            }
            put(
                "confirmText",
                (env.localeContext() ?: context).getString(R.string.bottom_sheet_alert_confirm)
            )
            put(
                "confirmAction",
                when (env.netEnv()) {
                    NetEnv.Release -> "https://h5.shop.example/app/web/setting/contact-us"
                    else -> "https://pre-h5.shop.example/app/web/setting/contact-us"
                }
            )
        }
    )
}
