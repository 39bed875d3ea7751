/*
 * Opens a URL as a transparent page from an event list row, waits for the page's result and
 * carries out the admin action it reports. The result is parsed as JSON, and only a status of
 * SUCCESS goes on, with its data object becoming an EventOptionDrawerResult. Type star with star
 * false unstars the item, and type delete with removed true deletes it, both through
 * eventModel.runAction with the item's itemId.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.boost.openUrl2
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.EventOptionDrawerResult

internal suspend fun RealEventListItemViewHolder.bindAdminActionsCheck(
    url: String,
    query: Map<String, Any?>,
    item: RecommendItemVO,
) {
    DebugLogger.d(
        "FishPoolStarEventModal",
        false,
        BindAdminActionsShowUrlLog(url)
    )
    val ctx = itemView.context
    val result = openUrl2(
        ctx,
        url,
        query,
        mapOf("transparent" to true)
    )
    // A null result value is logged and ends the call before any parsing.
    val resultString = result.value?.toString()
    if (resultString == null) {
        DebugLogger.d(
            "FishPoolStarEventModal",
            false,
            BindAdminActionsNoDataLog
        )
        return
    } else {
        DebugLogger.d(
            "FishPoolStarEventModal",
            false,
            BindAdminActionsResultLog(resultString)
        )
    }
    resetFastjsonKotlinError()
    val decoded = JSON.parseObject(resultString)
    if (decoded.getString("status") == "SUCCESS") {
        val data = decoded.getJSONObject("data")
        val features = arrayOf<Feature>()
        resetFastjsonKotlinError()
        // The data object is turned back into text so fastjson can bind it to the typed class.
        val drawerResult = JSON.parseObject(
            data.toJSONString(),
            EventOptionDrawerResult::class.java,
            *features
        )
        // Other types, or a flag that does not match, do nothing.
        when (drawerResult.type) {
            "star" -> if (!drawerResult.star) {
                val itemId = item.itemId
                eventModel.runAction {
                    handleUnstarAction(eventId = itemId)
                }
            }

            "delete" -> if (drawerResult.removed) {
                val itemId = item.itemId
                eventModel.runAction {
                    handleDeleteAction(eventId = itemId)
                }
            }

            else -> {
                /* NO-OP */
            }
        }
    }
}
