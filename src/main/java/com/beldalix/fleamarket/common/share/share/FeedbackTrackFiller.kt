/*
 * Fills a feedback click-tracking map with the shared item's id under two key spellings, plus the
 * current user's id as sharer.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter

internal class FeedbackTrackFiller(private val model: ShareModel, private val act: ShareActivity): (MutableMap<String, String>) -> Unit {
    override operator fun invoke(utClick: MutableMap<String, String>) {
        // A null shareParams, content or item records itemId as the string null.
        val itemId = model.shareParams?.shareContent?.item?.itemId
        utClick["itemId"] = itemId.toString()
        utClick["itemid"] = itemId.toString()
        val id = act.moduleCenter.account().userInfo?.id
        // Without a user id, the sharer key is left unset.
        if (id != null) {
            utClick["sharer"] = id
        }
    }
}
