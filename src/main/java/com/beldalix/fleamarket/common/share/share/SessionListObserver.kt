/*
 * Turns each emitted session list into the row of people shown on the share sheet. A session is
 * kept only when its digest has string title, avatar, ownerId and extId extensions and a session
 * id. Each kept session becomes a UserAdapter.User whose listener is a ShareParams carrying that
 * session id and the current user's id. shareModel.done makes sure the spacing decoration is added
 * only once.
 */
package com.beldalix.fleamarket.common.share.share

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.SessionDO
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.fleamarket.common.share.SpacingItemDecoration

internal class SessionListObserver(
    private val recyclerView: RecyclerView,
    private val activity: ShareActivity,
    private val shareModel: ShareModel,
    private val buildCtx: BottomSheetAction
) : (List<SessionDO>) -> Unit {
    override fun invoke(sessionList: List<SessionDO>) {
        // An empty list only hides the view, and the previous adapter stays attached.
        if (sessionList.isEmpty()) {
            recyclerView.setVisibility(View.GONE)
        } else {
            val users: MutableList<UserAdapter.User> = ArrayList<UserAdapter.User>()
            for (sdo: SessionDO in sessionList) {
                val title: Any? = sdo.digest?.extensions?.get("digestTitle")
                val avatar: Any? = sdo.digest?.extensions?.get("digestAvatar")
                val sender: Any? = sdo.digest?.extensions?.get("ownerId")
                val extId: Any? = sdo.digest?.extensions?.get("extId")
                val sessionId: Long? = sdo.digest?.sessionId
                val userInfo: UserInfo? = activity.moduleCenter.userService().userInfo
                val ownerId: String? = userInfo?.id
                // The current user is read again for every session, and with no user id every
                // session is skipped, so an empty adapter is still set and made visible.
                if (ownerId == null) {
                    continue
                } else if (sender !is String) {
                    continue
                } else if (sessionId == null) {
                    continue
                } else if (title !is String) {
                    continue
                } else if (avatar !is String) {
                    continue
                } else if (extId !is String) {
                    continue
                } else {
                    // The row shows the other party: extId when the current user is the sender,
                    // otherwise the sender; for example, with sender "a", owner "a" and extId "b"
                    // the row gets "b".
                    val otherId: String = if (sender == ownerId) {
                        extId
                    } else {
                        sender
                    }
                    val user: UserAdapter.User = UserAdapter.User(
                        id = otherId,
                        nickname = title,
                        avatarUrl = avatar,
                        listener = ShareParams(
                            shareModel,
                            activity,
                            buildCtx,
                            sessionId,
                            ownerId
                        )
                    )
                    users.add(user)
                }
            }
            // Each emission puts in a new ShareAdapter in place of the old one, so the rows match
            // the latest list.
            recyclerView.setAdapter(ShareAdapter(1, users))
            recyclerView.setVisibility(View.VISIBLE)
            // Later emissions return here, so spacing decorations do not pile up on the same view.
            if (shareModel.done) {
                return
            }
            // 8dp converted to pixels
            val displayMetrics: DisplayMetrics = activity.getResources().getDisplayMetrics()
            // densityDpi / 160 is the dp-to-pixel factor; at 480 dpi this gives 3 * 8 = 24 px, and
            // the result is truncated toward zero.
            val spacing: Int = (displayMetrics.densityDpi.toFloat() / 160 * 8.0f).toInt()
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    spacing = spacing
                )
            )
            shareModel.done = true
        }
    }
}
