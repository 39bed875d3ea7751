/*
 * Builds the address of a web options drawer for one pool feed and passes it on to syncPinStatus.
 * On click it chooses a release or a pre-release base address from the network environment. It
 * then appends the pool, tab and item ids, the feed's pin flag, and whether any feed in
 * currentList is pinned.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.NetEnv

/**
 * 打开帖子选项抽屉（含置顶等选项）
 */
class FeedOptionsClickListener(
    val context: Context?,
    val model: PoolSceneModel,
    val tab: PoolTabItem,
    val feed: PoolFeed,
    val currentList: List<PoolFeed>,
    val activity: AppCompatActivity,
    val applyPin: (Boolean) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // context must not be null here, because the !! operator throws on null.
        val baseUrl = if (context!!.appEnv().netEnv == NetEnv.Release) {
            "https://h5.shop.example/app/web-f2e/pond-h5/feed-options-drawer"
        } else {
            "https://pre-h5.shop.example/app/web-f2e/pond-h5/feed-options-drawer"
        }
        val optionsUrl = Uri.parse(baseUrl).buildUpon().apply {
            appendQueryParameter("poolId", model.headData.value?.poolId)
            appendQueryParameter("poolTabId", tab.tabId)
            appendQueryParameter("itemId", feed.vo.itemId.toString())
            appendQueryParameter("pin", feed.pin.toString())
            appendQueryParameter("hasPin", currentList.any { it.pin }.toString())
            model.headData.value?.let { poolSummary ->
                (poolSummary as? PoolDetailItem)?.detail?.userPermissionList?.joinToString(",") { it }?.let {
                    appendQueryParameter("permissions", it)
                }
            }
        }.build().toString()
        // applyPin is passed through unchanged, together with the built URL.
        model.runOnUI { syncPinStatus(activity, optionsUrl, model, tab, feed, applyPin) }
    }

}
