/*
 * Gets the digest node for the activity from GlobalMsgModel and watches its digestList, so the
 * share sheet's recycler view is rebuilt from every session list that is emitted.
 */
package com.beldalix.fleamarket.common.share.share

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MsgAggregation
import com.beldalix.boost.widget.dialog.BottomSheetAction

internal suspend fun loadSessionDigests(
    activity: ShareActivity,
    recyclerView: RecyclerView,
    shareModel: ShareModel,
    buildCtx: BottomSheetAction
) {
    val node: MsgAggregation = GlobalMsgModel.getDigestNode(
        module = activity
    )
    // SessionListObserver is a plain function type, so SAM conversion wraps it in an androidx
    // Observer, with the activity as the lifecycle owner.
    node.digestList.observe(
        activity,
        Observer(
            SessionListObserver(
                recyclerView = recyclerView,
                activity = activity,
                shareModel = shareModel,
                buildCtx = buildCtx
            )
        )
    )
}
