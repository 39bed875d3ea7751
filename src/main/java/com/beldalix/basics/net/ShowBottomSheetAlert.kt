/*
 * Opens a signed bottom-sheet alert route for a punished-error response through the router. The
 * alert shows the server message under a localized title, with a confirm button leading to a
 * contact page picked by network environment. With no router module it does nothing; the security
 * module is required.
 */
package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.basics.R

internal suspend fun MtopNetworkClient.showBottomSheetAlert(context: Context, rsp: MtopRsp) {
    // A missing router ends the call silently, before the security module is requested.
    val router = serviceLocator.findModule(IRouter::class) ?: return
    // requireModule, unlike findModule, has no null fallback here.
    val security = serviceLocator.requireModule(ISecurityGuard::class)
    router.openUrl(
        context,
        security.signUrl("dialog://bottomSheetAlert"),
        LinkedHashMap<String, Any?>().apply {
            val retMsg = rsp.retMsg
            // A message shows as the alert under the localized title; without one the title string
            // becomes the alert text and no title key is sent.
            if (null != retMsg) {
                put(
                    "title",
                    context.getString(R.string.bottom_sheet_alert_title)
                )
                put("alert", retMsg)
            } else {
                put(
                    "alert",
                    context.getString(R.string.bottom_sheet_alert_title)
                )
            }
            put(
                "confirmText",
                context.getString(R.string.bottom_sheet_alert_confirm)
            )
            put(
                "confirmAction",
                when (env.netEnv) {
                    NetEnv.Release -> "https://h5.shop.example/app/web/setting/contact-us"
                    else -> "https://pre-h5.shop.example/app/web/setting/contact-us"
                }
            )
        },
        emptyMap(),
    )
}
