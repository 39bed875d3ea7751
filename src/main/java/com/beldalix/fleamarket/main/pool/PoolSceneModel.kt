/*
 * Holds the pool scene's head-derived previews and a per-tab map of feed models, and offers
 * operations that refresh, page, insert into and prune those feeds. onHeadLoaded turns a
 * PoolHeadResponse into three preview LiveData values, and the mediator recomputes
 * posterZoneVisibility whenever any of them changes. createPoolFeedsModel builds a model around a
 * FeedsKeeper whose loader fetches one tab page and copies pin data into each item's clientProps.
 * refreshFeeds and loadFeeds only reach models already stored in feedsModels under their tabId.
 * Unstarring an event edits the event preview list and removes the same items from every event-tab
 * PoolFeedStore found under this model.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.LoadedFeeds
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsRequest
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 卖货池共享模型，保存头信息和各频道动态列表的临时缓存 */
class PoolSceneModel : TabLikeModel() {
    /**
     * Keyed by tabId and insertion-ordered, so refreshAllFeeds visits tabs in the order they were
     * registered; nothing in this class adds to it.
     */
    val feedsModels = LinkedHashMap<String, TabViewModel>()
    val setupTaskPreview = MutableLiveData<SetupTaskPreview?>()
    val announcementPreview = MutableLiveData<AnnouncementPreview?>()
    val eventPreview = MutableLiveData<EventPreview?>()
    /**
     * Starts at 0, which equals View.VISIBLE, until the first preview source fires and sets
     * VISIBLE or GONE.
     */
    val posterZoneVisibility = MutableLiveData(0)
    private val mediator = MainThreadMediator<Any?>()

    companion object {
        // Computed once per process on first use and shared by every tab request, so all tabs send
        // the same session string.
        private val sessionId by lazy {
            "${System.currentTimeMillis()}-${SystemClock.uptimeMillis()}"
        }

        // A null preview value counts as having no preview.
        private fun PoolSceneModel.hasAnyPreview(): Boolean =
            (announcementPreview.value?.hasPreview() == true)
                    || (setupTaskPreview.value?.hasPreview() == true)
                    || (eventPreview.value?.hasPreview() == true)
    }

    init {
        // Each listener checks all three previews rather than only its own, so the zone is hidden
        // only when every preview is empty.
        @Suppress("UNCHECKED_CAST")
        mediator.addSource(announcementPreview as LiveData<Any?>) {
            val visibility = if (hasAnyPreview()) View.VISIBLE else View.GONE
            posterZoneVisibility.value = visibility
            DebugLogger.log("PoolSceneModel", false) {
                "announcementPreview changes, posterZoneVisibility: $visibility"
            }
        }
        @Suppress("UNCHECKED_CAST")
        mediator.addSource(setupTaskPreview as LiveData<Any?>) {
            val visibility = if (hasAnyPreview()) View.VISIBLE else View.GONE
            posterZoneVisibility.value = visibility
            DebugLogger.log("PoolSceneModel", false) {
                "setupTaskPreview changes, posterZoneVisibility: $visibility"
            }
        }
        @Suppress("UNCHECKED_CAST")
        mediator.addSource(eventPreview as LiveData<Any?>) {
            val visibility = if (hasAnyPreview()) View.VISIBLE else View.GONE
            posterZoneVisibility.value = visibility
            DebugLogger.log("PoolSceneModel", false) {
                "eventPreview changes, posterZoneVisibility: $visibility"
            }
        }
    }

    fun refreshFeeds(
        ctx: Context,
        tab: PoolTabItem,
        needToTop: Boolean,
    ) {
        val feedsModel = feedsModels[tab.tabId] ?: return;
        runInScope {
            // The callback runs after the refresh and moves to Main because LiveData.value must be
            // set there; a fresh timestamp always differs from the previous value.
            feedsModel.feedsKeeper.refresh(then = {
                if (needToTop) {
                    withContext(Dispatchers.Main) {
                        feedsModel.selectedId.value = System.currentTimeMillis()
                    }
                }
            })
        }
    }

    fun setPreviewStarredEventList(list: ArrayList<FishPoolEventTabFeedsItemData>) {
        val draft = eventPreview.value
        if (draft != null) {
            // Writes into the existing head in place; if head.events is null the list is dropped
            // but the preview is still republished as a copy.
            draft.head.events?.items = list;
            updateEventPreview(draft.copy(draft.head))
        }
    }

    fun unstarEvent(itemId: Long) {
        val preview = eventPreview.value ?: return
        // Copies the list so removeIf does not alter the one the current head still holds.
        val list = ArrayList<FishPoolEventTabFeedsItemData>(preview.head.events?.items ?: emptyList())
        list.removeIf { event -> event.data.itemId == itemId }
        setPreviewStarredEventList(list)
        // If findScenes returns null no store is pruned; the cast in the filter assumes every
        // result is a PoolFeedStore.
        val feedModels = UnitModel.findScenes(this, PoolFeedStore::class.java)?.filter {
            (it as PoolFeedStore).tab.tab.isEventTab()
        }
        feedModels?.forEach { feedModel ->
            (feedModel as PoolFeedStore).removeByItemIds(listOf(itemId))
        }
    }

    fun unstarEvents(itemIds: List<Long>) {
        val preview = eventPreview.value ?: return
        val list = ArrayList<FishPoolEventTabFeedsItemData>(preview.head.events?.items ?: emptyList())
        // Each event is checked against itemIds with a linear contains.
        list.removeIf { event -> itemIds.contains(event.data.itemId) }
        setPreviewStarredEventList(list)
        val feedModels = UnitModel.findScenes(this, PoolFeedStore::class.java)?.filter {
            (it as PoolFeedStore).tab.tab.isEventTab()
        }
        feedModels?.forEach { feedModel ->
            (feedModel as PoolFeedStore).removeByItemIds(itemIds)
        }
    }

    fun updateAnnouncementPreview(preview: AnnouncementPreview) {
        announcementPreview.value = preview
    }

    fun applyAnnouncementDraft(draft: AnnouncementPreview.() -> AnnouncementPreview?) {
        // Without a current preview the draft lambda is not called, and a null result leaves the
        // preview unchanged.
        val preview = announcementPreview.value ?: return
        preview.draft()?.let { updateAnnouncementPreview(it) }
    }

    fun updateEventPreview(preview: EventPreview) {
        eventPreview.value = preview
    }

    override fun onHeadLoaded(head: PoolHeadResponse) {

        setupTaskPreview.value = head.poolSetup?.let { ps ->
            val ttc = ps.totalTaskCnt
            val fc = ps.finishedCnt
            // Example: finishedCnt 3 of totalTaskCnt 8 gives 100f*3/8 = 37.5, truncated to 37; a
            // zero or missing count gives 0.
            val progress = if (fc != null && ttc != null) {
                if (ttc > 0) {
                    (100f * fc / ttc).toInt()
                } else {
                    0
                }
            } else {
                0
            }
            SetupTaskPreview(head, progress, ps.finishedCnt ?: 0, ps.totalTaskCnt ?: 0, ps.nextTask?.name)
        } ?: SetupTaskPreview(head)

        // Only the first announcement is previewed; the red point defaults to false when absent.
        updateAnnouncementPreview(
            AnnouncementPreview(
                head,
                head.announcements?.items?.getOrNull(0)?.data?.itemId,
                head.announcements?.items?.getOrNull(0)?.data?.description,
                head.announcements?.announcementRedPoint ?: false
            )
        )
        updateEventPreview(EventPreview(head))
    }

    fun createPoolFeedsModel(act: AppCompatActivity, tab: PoolTabItem): TabViewModel {
        val cacheKey = "PoolFeeds_${tab.tabId}"
        val feedsKeeper = FeedsKeeper<PoolFeed>(
            cacheKey,
            { poolFeed ->
                poolFeed.id
            }, { page, size ->
                val data =
                    FishPoolNetwork.getTabFeeds(
                        act, FishPoolTabFeedsRequest(
                            tab.poolId.toLong(), tab.tabId.toLong(), sessionId, page, size
                        )
                    )
                // A null response throws NullPointerException out of the loader.
                LoadedFeeds(data!!.items.map {
                    // 将置顶、更多按钮和置顶人昵称写入 clientProps
                    val pinProps = LinkedHashMap(it.data.clientProps ?: emptyMap())
                    pinProps["pin"] = it.pin.toString()
                    it.data.clientProps = pinProps
                    val moreProps = LinkedHashMap(it.data.clientProps ?: emptyMap())
                    moreProps["hasMoreOpt"] = it.hasMoreButton.toString()
                    it.data.clientProps = moreProps
                    val nickProps = LinkedHashMap(it.data.clientProps ?: emptyMap())
                    nickProps["pinOperatorNick"] = it.pinOperatorNick ?: ""
                    it.data.clientProps = nickProps
                    PoolFeed(
                        it.data,
                        pin = it.pin,
                        hasMoreOption = it.hasMoreButton,
                        pinOperatorNick = it.pinOperatorNick
                    )
                }, data.next)
            })
        // Event tabs get a PoolFeedStore so unstarEvent and unstarEvents can find and prune them.
        return if (tab.tab.isEventTab()) {
            val feedsModel = PoolFeedStore(tab, feedsKeeper)
            feedsModel.attachAsSubordinate(act, act, this)
            feedsModel
        } else {
            val feedsModel = TabViewModel(tab, feedsKeeper)
            feedsModel.attachAsSubordinate(act, act, this)
            feedsModel
        }
    }

    fun refreshAllFeeds(act: AppCompatActivity) {
        // Refreshes every registered tab without scrolling any to the top.
        feedsModels.values.forEach { feedsModel ->
            refreshFeeds(act, feedsModel.tab, false)
        }
    }

    fun insert(feedsModel: TabViewModel, vo: RecommendItemVO) {
        runInScope {
            // The new feed goes to position 0; selectedId only needs a changed value, so
            // uptimeMillis serves as well as the wall clock used in refreshFeeds.
            feedsModel.feedsKeeper.insertFeeds(0, listOf(PoolFeed(vo)))
            feedsModel.selectedId.setValue(SystemClock.uptimeMillis())
        }
    }

    fun loadFeeds(ctx: Context, tab: PoolTabItem) {
        // A tab with no model registered in feedsModels is ignored, as in refreshFeeds.
        val feedsModel = feedsModels[tab.tabId] ?: return
        runInScope {
            feedsModel.feedsKeeper.loadMore()
        }
    }
}
