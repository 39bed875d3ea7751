package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import extensions.openUrl

internal suspend fun Mtop.showRegionNoServiceDialog(context: Context) {
    // Without a router the dialog is skipped quietly, while the security guard is required.
    val router = serviceLocator.findModule(IRouter::class) ?: return
    val security = serviceLocator.requireModule(ISecurityGuard::class)
    router.openUrl(
        context,
        security.signUrl("dialog://alert"),
        LinkedHashMap<String, String>().apply {
            put(
                "tag",
                "region_no_service"
            )
            // Text comes from the locale context when one is set, otherwise from the caller's
            // context.
            put(
                "title",
                (env.localeContext() ?: context).getString(R.string.no_service_region_title)
            )
            put(
                "alert",
                (env.localeContext() ?: context).getString(
                    R.string.no_service_region_limit_feature
                )
            )
        }
    )
}
