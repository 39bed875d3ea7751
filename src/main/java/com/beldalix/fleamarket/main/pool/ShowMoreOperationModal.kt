/*
 * Opens a web layer for an event feed item, waits for its result and applies that result to the
 * pool's state. Only a JSON result whose status is SUCCESS acts, branching on its data's type. A
 * true star adds the item to the preview's starred list and flags it in each event tab's feed. A
 * false star unstars it, and a confirmed delete unstars it and removes it from this tab's feed.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.PopupManager
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.main.pool.domain.EventOptionDrawerResult
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData

suspend fun AppCompatActivity.showMoreOperationModal(
	url: String,
	model: PoolSceneModel,
	ctx: Context?,
	feedDO: PoolFeed,
	tab: PoolTabItem,
) {
	DebugLogger.log("FishPool.eventModal", false, ShowUrlLog(url))
	// If there is no popup or no job, raw stays null, so only the logging below runs.
	val job = PopupManager.showWebLayer(this, url, waitResult = true)?.job
	var raw: Any? = null
	if (job != null) {
		raw = job.await()
	}
	DebugLogger.log("FishPool.eventModal", false, RawResultLog(raw))
	if (raw != null) {
		DebugLogger.log("FishPool.eventModal", false, ResultLog(raw))
		val text = raw.toString()
		resetFastjsonKotlinError()
		val json: JSONObject = JSON.parseObject(text)
		val status = json.getString("status")
		if (status == "SUCCESS") {
			val data = json.getJSONObject("data").toJSONString()
			resetFastjsonKotlinError()
			val resultJson =
				JSON.parseObject(
					data,
					EventOptionDrawerResult::class.java
				)
			when (resultJson.type) {
				"star" -> {
					if (resultJson.star) {
						// Starring needs a non-null ctx to read the account nick, and a null ctx
						// throws here.
						val context = ctx!!
						val star = FishPoolEventTabFeedsItemData(1, feedDO.vo)
						(model.eventPreview.value as EventPreview?)?.apply {
							// A head without events gives an empty list, so the star becomes its
							// only entry.
							val items = head.events?.items ?: emptyList()
							val newItems = items.toMutableList().apply {
								add(star)
							}
							model.setPreviewStarredEventList(ArrayList(newItems))
							// Mark the item as starred in every event tab's feed list
							UnitModel.findScenes(model, PoolFeedStore::class.java)?.apply {
								filter { it.tab.tab.isEventTab() }
									.forEach { store ->
										val itemId = star.data.itemId
										val list = store.loadFeeds()
										list.find { it.vo.itemId == itemId }?.vo?.apply {
											starEvent = true
											starOperatorNick =
												context.moduleCenter().account()
													.userInfo?.nick
										}
										store.feedsKeeper.feeds.value = list
									}
							}
						}
					} else {
						model.unstarEvent(feedDO.vo.itemId)
					}
				}

				"delete" -> {
					if (resultJson.removed) {
						model.unstarEvent(feedDO.vo.itemId)
						val itemId = feedDO.vo.itemId
						// Throws if no feeds model is registered for this tab id.
						val hash = model.feedsModels[tab.tabId]!!
						val value = hash.feedsKeeper.feeds
						// Feed ids are strings, so the numeric item id is compared as text; for
						// example, 42 matches the id "42".
						value.value = value.value?.filter { it.id != itemId.toString() }
					}
				}
			}
		}
	}
}
