/*
 * Fills a click-tracking map for the report action with the item id and, when available, the
 * signed-in user as sharer.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter

class ReportItemClickLogger(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // Every link in this chain is nullable, so missing share params also give the text "null".
        val itemId = shareModel.shareParams?.shareContent?.item?.itemId
        utClick["itemId"] = "$itemId"
        utClick["itemid"] = "$itemId"
        val userId = activity.moduleCenter.accountService().userInfo?.id
        userId?.let { utClick["sharer"] = it }
    }
}
