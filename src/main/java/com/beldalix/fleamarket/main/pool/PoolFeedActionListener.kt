/*
 * Handles clicks on a pool event feed entry. The int type chosen at construction selects the
 * action. Types 0 and 1 open the item detail route inside the model's scope. Any other type builds
 * a web URL for an options drawer from the feed item and the model's head data, then shows it as a
 * modal on the UI thread. The secondary constructor always selects that modal path.
 */
package com.beldalix.fleamarket.main.pool

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.open2

class PoolFeedActionListener(
    private val holder: PoolEventFeedHolder,
    private val feed: PoolFeed,
    private val model: PoolSceneModel,
    private val tab: PoolTabItem,
    private val type: Int
) : View.OnClickListener {

    /**
     * Takes model before feed, the reverse of the primary constructor's order, and fixes type to
     * 2, so this listener always opens the options modal.
     */
    constructor(
        holder: PoolEventFeedHolder,
        model: PoolSceneModel,
        feed: PoolFeed,
        tab: PoolTabItem
    ) : this(holder, feed, model, tab, 2)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val context = holder.itemView.context
                model.runInScope {
                    // Both keys carry the same itemId value.
                    context.open2("beldalix://itemDetail", mapOf("itemId" to feed.vo.itemId, "id" to feed.vo.itemId))
                }
            }

            1 -> {
                val context = holder.itemView.context
                model.runInScope {
                    context.open2("beldalix://itemDetail", mapOf("itemId" to feed.vo.itemId, "id" to feed.vo.itemId))
                }
            }

            else -> {
                // The click is ignored when the head data is not a PoolInfoItem or has no poolId,
                // because the drawer URL needs a pool id.
                val poolInfoItem = model.headData.value as? PoolInfoItem

                if (poolInfoItem == null) return

                val poolId = poolInfoItem.poolId

                if (poolId == null) return

                val context = holder.itemView.context
                // The item view's context must be an AppCompatActivity, or this cast throws
                // ClassCastException.
                val activity = context as AppCompatActivity

                // The host is looked up in h5Domain by the current netEnv. A missing entry would
                // put the text "null" in front of the path.
                var fUrl =
                    "${context.appEnv().h5Domain.get(context.appEnv().netEnv) as String?}/app/beldalix-F2e/goofish-events/event-options-drawer"
                // Uri.Builder encodes each appended value. For example, itemId 42 and poolId "p1"
                // yield query parameters eventId=42 and poolId=p1.
                val uriBuilder = Uri.parse(fUrl).buildUpon()

                uriBuilder.appendQueryParameter(
                    ("eventId"),
                    feed.vo.itemId.toString()
                )
                uriBuilder.appendQueryParameter(
                    ("isStar"),
                    feed.vo.starEvent.toString()
                )
                uriBuilder.appendQueryParameter(
                    ("poolId"),
                    poolId
                )
                uriBuilder.appendQueryParameter(
                    ("title"),
                    feed.vo.title
                )
                uriBuilder.appendQueryParameter(
                    ("starMax"),
                    "false"
                )
                uriBuilder.appendQueryParameter(
                    ("sellerId"),
                    feed.vo.userId.toString()
                )
                // Falls back to an empty value when the head data has no owner id, so the
                // parameter is always present.
                uriBuilder.appendQueryParameter(
                    ("poolOwnerId"),
                    ((model.headData.value as? PoolDetailItem)?.detail?.poolOwnerId?.toString() ?: "")
                )
                (model.headData.value as? PoolDetailItem)?.detail?.userPermissionList
                    ?.joinToString(separator = ",") { it }
                    ?.let { uriBuilder.appendQueryParameter("permissions", it) }
                // The permissions parameter exists only when a permission list is present. It
                // joins entries with commas, so ["a","b"] becomes "a,b".
                fUrl = uriBuilder.build().toString()

                model.runOnUI {
                    activity.showMoreOperationModal(
                        fUrl,
                        model,
                        context,
                        feed,
                        tab
                    )
                }
            }
        }
    }
}
