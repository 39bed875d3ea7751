/*
 * Reports success to the bottom sheet, records a SharingPic click, then opens the saveShareImage
 * deep link with the share parameters as a map. Nothing runs when shareParams is null.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter
import com.beldalix.boost.openUrl2
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal suspend fun ShareModel.shareToSaveImage(buildCtx: BottomSheetAction, act: ShareActivity) {
    val chatParams = shareParams ?: return
    val activity = act
    run {
        // The succ result is set before the save page opens, so it does not reflect whether saving
        // works.
        val callbacks = buildCtx as BottomSheetCallbacks<Map<String, String>>
        callbacks.setResult.invoke(mapOf("shareTo" to "SaveImage", "result" to "succ"))
    }
    activity.trackClicked("SharingPic") {
        val item = chatParams.shareContent.item
        put("itemId", item?.itemId.toString())
        put("itemid", item?.itemId.toString())
        moduleCenter(activity).accountService().userInfo?.id?.let { id ->
            put("sharer", id)
        }
    }
    chatParams.toMap().let { paramsMap ->
        openUrl2(activity, "beldalix://saveShareImage", paramsMap)
    }
}
