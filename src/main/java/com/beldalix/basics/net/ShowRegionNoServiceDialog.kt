/*
 * Opens a signed alert route telling the user the region has no service, with localized title and
 * text. With no router it returns silently; the security module is required.
 */
package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.basics.R

internal suspend fun MtopNetworkClient.showRegionNoServiceDialog(context: Context) {
    // A missing router ends the call before the security module is requested.
    val router = serviceLocator.findModule(IRouter::class) ?: return
    val security = serviceLocator.requireModule(ISecurityGuard::class)
    router.openUrl(
        context,
        security.signUrl("dialog://alert"),
        LinkedHashMap<String, Any?>().apply {
            // The tag value region_no_service is passed along with the dialog parameters.
            put(
                "tag",
                "region_no_service"
            )
            put(
                "title",
                context.getString(R.string.no_service_region_title)
            )
            put(
                "alert",
                context.getString(
                    R.string.no_service_region_limit_feature
                )
            )
        },
        emptyMap(),
    )
}
