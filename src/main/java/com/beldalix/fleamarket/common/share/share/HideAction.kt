/*
 * Handles the hide option. It records the click, then sends a hide request for the shared item
 * through the network module. A success result is reported to the bottom sheet only when the
 * response is Success.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.ibasics.MtopResult
import kotlinx.coroutines.CoroutineScope

internal class HideAction(private val model: ShareModel, private val act: ShareActivity, private val buildCtx: BottomSheetAction): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        act.trackClicked("Hide", HideTrackFiller(model, act))
        // The item id may be null, and it is passed to the request builder as is.
        val itemId = model.shareParams?.shareContent?.item?.itemId

        val rsp = act.moduleCenter.net().mtopRequest(HideRequestBuilder(itemId)) as MtopRsp
        // For any other result, setResult is never called.
        if(rsp.result == MtopResult.Success){
            (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Hide", "result" to "succ"))
        }
    }
}
