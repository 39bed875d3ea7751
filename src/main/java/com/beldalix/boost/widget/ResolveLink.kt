/*
 * Opens a link by passing it, with this resolver's context, to the module center's router.
 */
package com.beldalix.boost.widget

import com.beldalix.boost.moduleCenter

suspend fun ViewLinkResolver.resolveLink(link: String) {
    val moduleCenter = moduleCenter(context)
    val route = moduleCenter.router()
    route.openUrl(context, link, null, null)
}
