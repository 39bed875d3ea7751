/*
 * Shows a pool's title bar. setup fills in the name, owner and member count from a PoolSummary and
 * wires the more button to launchSetup, which caches the pool head, opens the settings drawer and
 * reports join, quit or info updates through a string-keyed callback. performStickTransform scales
 * the info margin and the icon by a tab fraction as the bar sticks. It switches the icon, its
 * click and the back button only for discovery or joined pools, and in the stuck state it restores
 * back visibility from the last showBack call. Coroutine work goes through a runner passed in by
 * the caller rather than a scope owned by the bar.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.EasyLayout
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.base.utClick
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadSmall
import com.beldalix.boost.openUrl
import com.beldalix.boost.openUrl2
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.PopupManager
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import coil.transform.RoundedCornersTransformation
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.base.findHostPage
import kotlinx.coroutines.launch

class PoolTitleBar @kotlin.jvm.JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_OFFSET
):
    FrameLayout(ctx, attrs, defStyleAttr, 0) {
    companion object{
        /**
         * Passed as the defStyleAttr default of the constructor.
         */
        const val DEFAULT_OFFSET = 0

        /**
         * Runs inside a job from runner: track the click, cache the trimmed pool head, open the
         * settings drawer, relay its result, then pick up any pending pool info update.
         */
        fun launchSetup(runner: (blk : suspend CoroutineScope.() -> Unit) -> Job?,
        bar: PoolTitleBar, pool: PoolSummary, callback: (key: String, value: Any?) -> Unit){
            runner {
                // The whole body runs on Dispatchers.Main, whatever dispatcher runner uses.
                withContext(Dispatchers.Main) {
                    bar.getPageTracker()?.utClick(bar.ctx, "pondName") {
                        it["poolId"] = pool.poolId
                        it["poolName"] = pool.name ?: ""
                    }
                    // Throws ClassCastException if pool is not a PoolDetailItem. The announcements
                    // and events are removed, so only the remaining detail fields are cached
                    // and passed on.
                    val poolModNoTopic = JSON.toJSONString((pool as PoolDetailItem).detail.copy(
                        announcements = null, events = null
                    ))
                    //缓存池子头部数据，供设置页使用
                    val poolDataKey = "poolHeadData"
                    // Saved in memory and on disk under poolHeadData; the key is also passed in ms
                    // alongside the JSON itself.
                    moduleCenter(bar.ctx).cache().save(poolDataKey, poolModNoTopic, CacheType.MemoryAndDisk)
                    // config is true only in the release network environment, which picks the
                    // first of the two drawer pages.
                    val config = bar.context.appEnv().netEnv == NetEnv.Release
                    val ms = mapOf("poolId" to pool.poolId, "poolHeadDataKey" to poolDataKey, "poolHeadData" to poolModNoTopic)
                    //打开池子设置页面
                    val result = bar.context.openUrl2(
                        if (config) "https://h5.market.example/app/pond-setting-drawer"
                    else "https://pre-h5.market.example/app/pond-setting-drawer",
                    ms, mapOf("transparent" to true)
                    )
                    //设置页返回加入或退出的结果
                    val data = result.value
                    // A null value skips both callbacks; join and quit are checked independently,
                    // so both fire when both flags are true.
                    if (data != null) {
                        val jObject = JSON.parseObject(data.toString())
                        // Comparing with true makes a missing data object, a missing key or a null
                        // flag count as false.
                        val needRefresh = jObject.getJSONObject("data")?.getBoolean("join") == true
                        val needClose = jObject.getJSONObject("data")?.getBoolean("quit") == true
                        if (needRefresh) {
                            callback("join", null)
                        }
                        if (needClose) {
                            callback("quit", null)
                        }
                    }
                    //读取并清除设置页留下的池子信息更新
                    runner {
                        // Runs through runner again; the update is read from the cache as a
                        // String.
                        val info = moduleCenter(bar.ctx).cache().read("POOL_INFO_UPDATE", String::class)
                        if (info != null) {
                            val infoObject = JSON.parseObject(info)
                            if (infoObject != null) {
                                // Only an update for this pool reaches callback, but any entry
                                // that parses is removed, so an update for another pool is
                                // discarded.
                                if (infoObject.getString("poolId") == pool.poolId) {
                                    callback("poolInfoUpdated", infoObject)
                                }
                                moduleCenter(bar.ctx).cache().remove("POOL_INFO_UPDATE", String::class)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Opens url with the pool's poolId as a parameter, inside a job from runner.
         */
        fun launchOpenPoolUrl(runner: (blk : suspend CoroutineScope.() -> Unit) -> Job?,
        bar: PoolTitleBar, url: String, pool: PoolSummary) {
            runner {
                bar.context.openUrl2(url, mapOf("poolId" to pool.poolId))
            }
        }

        val ignoreClick = { _: View -> }
    }

    //显示鱼塘名字
    val titlePoolName: IGFText
    /**
     * The fake name is filled with the same text as titlePoolName in setup; TitleNextToggle makes
     * titleNextFake and titleNext visible one at a time.
     */
    val titlePoolNameFake: IGFText
    val titleNext: IGFImage
    val titleNextFake: IGFImage
    val titleIcon: IGFImage
    val titleOwnerTag: IGFImage
    val titleOwnerName: IGFText
    val titlePoolInfo: IGFText
    val titleBack: View
    val titleMore: View
    val titleInvite: View
    val titleInfoZone: View
    val titleAnimStub: View
    val titleRefreshAnim: IGFPagView

    init {
        // Inflates fragment_pond_head straight into this FrameLayout; each view field is a val
        // without an initializer, so it must be assigned here.
        val view = View.inflate(context, R.layout.fragment_pond_head, this)
        titleBack = view.findViewById(R.id.title_back)
        titleIcon = view.findViewById(R.id.title_icon)
        titleInfoZone = view.findViewById(R.id.title_info_zone)
        titlePoolName = view.findViewById(R.id.title_pool_name)
        titlePoolNameFake = view.findViewById(R.id.title_pool_name_fake)
        titleNext = view.findViewById(R.id.title_next)
        titleNextFake = view.findViewById(R.id.title_next_fake)
        titleOwnerTag = view.findViewById(R.id.title_owner_tag)
        titleOwnerName = view.findViewById(R.id.title_owner_name)
        titlePoolInfo = view.findViewById(R.id.title_pool_info)
        titleMore = view.findViewById(R.id.title_more)
        titleInvite = view.findViewById(R.id.title_invite)
        titleAnimStub = view.findViewById(R.id.title_anim_stub)
        titleRefreshAnim = view.findViewById(R.id.title_refresh_anim)
    }

    //吸顶前后逻辑
    private val stickOffset = context.resources.getDimension(R.dimen.title_stick_weight_gap) + context.resources.getDimension(R.dimen.title_stick_height_gap)
    //待显示的pool
    var pool: PoolSummary? = null
    //返回按钮控制
    var backNeed = false
    var backCall: (() -> Unit)? = null

    /**
     * The listener is attached only when need is true, and it reads backCall at click time, so a
     * later change to backCall takes effect without a new listener.
     */
    fun showBack(need: Boolean, call: (() -> Unit)?) {
        backNeed = need
        backCall = call
        titleBack.visibility = if (need) View.VISIBLE else View.GONE
        if (backNeed) {
            titleBack.setOnClickListener {
                backCall?.invoke()
            }
        }
    }

    /**
     * Shows a pool's head in the bar (TabLikeScene calls it on each head): its name, and its owner and
     * member count once the head is loaded; "more" then opens the pool's settings drawer, whose outcome
     * comes back through callback ("join", "quit", "poolInfoUpdated").
     */
    fun setup(pool: PoolSummary, runner: (suspend CoroutineScope.() -> Unit) -> Job, callback: (String, Any?) -> Unit) {
        this.pool = pool
        titlePoolName.text = pool.name
        titlePoolNameFake.text = pool.name
        // Only a PoolDetailItem has a head; for other pools the owner and member count are blank
        // and more is hidden, which keeps clicks on the visible more button within launchSetup's
        // PoolDetailItem cast.
        val head = (pool as? PoolDetailItem)?.detail
        titleOwnerName.text = head?.poolOwnerNick ?: ""
        titlePoolInfo.text = head?.poolMemberCount?.toString() ?: ""
        titleMore.visibility = if (head != null) View.VISIBLE else View.GONE
        titleMore.setOnClickListener { launchSetup(runner, this, pool, callback) }
    }

    /**
     * tab scales the layout: with tab 0.5 on a 2x screen, the margin is 16 px × 0.5 = 8 px, the
     * icon is 80 px × 0.5 = 40 px per side and alpha is 0.5. dpToPx is truncated to Int before
     * scaling. These changes apply to every pool, before the pool check below.
     */
    fun performStickTransform(model: TabLikeModel, tab: Float) {
        titleInfoZone.layoutParams = (titleInfoZone.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = (EasyLayout.dpToPx(context, 8f).toInt() * tab).toInt()
        }
        titleIcon.layoutParams = (titleIcon.layoutParams as LinearLayout.LayoutParams).apply {
            width = (EasyLayout.dpToPx(context, 40f).toInt() * tab).toInt()
            height = width
        }
        titleIcon.alpha = tab
        //只有校园池子或已加入的池子才切换吸顶样式
        val current = pool
        // A DiscoveryPoolItem always continues; any other pool must be non-null and have the
        // JOINED tab id.
        if (current !is DiscoveryPoolItem) {
            if (current == null) return
            if (FleaMarketUtils.getPoolTabId(current) != PoolJoinStatusEnum.JOINED.code) return
        }
        titleBack.let { bk ->
            if (tab == 1f) {
                titleIcon.loadSmall(R.drawable.shape_pool_titile_icon_yuanjiao) {
                    // densityDpi / 160 is the dp scale, so the radius is 8 dp, e.g. 480 dpi gives
                    // 3 × 8 = 24 px.
                    val densityCalcu = this@PoolTitleBar.context.resources.displayMetrics.densityDpi.toFloat() / 160
                    transformations(RoundedCornersTransformation(densityCalcu * 8))
                }
                titleIcon.setOnClickListener { openCampusHome(it) }
                // Back reappears only if the last showBack asked for it.
                bk.visibility = if(backNeed) View.VISIBLE else View.GONE
            } else {
                titleIcon.loadSmall(R.drawable.slice_common_title_default) {
                    val densityCalcu = this@PoolTitleBar.context.resources.displayMetrics.densityDpi.toFloat() / 160
                    transformations(RoundedCornersTransformation(densityCalcu * 8))
                }
                titleIcon.setOnClickListener { it }
                bk.visibility = View.GONE
            }
        }
    }

    private fun openCampusHome(v: View) {
        v.getPageTracker()?.trackClicked(v.context, "goPoolHome") {
            it["from"] = "2"
            it["poolId"] = pool?.poolId ?: ""
            it["poolName"] = pool?.name ?: ""
        }
        // The page is opened inside the host page's lifecycleScope, so the launch is bound to that
        // page's lifecycle.
        v.findHostPage().lifecycleScope.launch { v.context.openUrl("fleamarket://pond.example/myPondHome") }

    }

    /** The pool's share QR code page, over the screen (the invite action of the title). */
    fun showShareQrcode(url: String, pool: PoolSummary) {
        // Without an Activity context nothing is shown.
        val act = context as? Activity ?: return
        // poolId is appended as a query parameter after whatever query the url already has.
        PopupManager.showWebLayer(act, Uri.parse(url).buildUpon().appendQueryParameter("poolId", pool.poolId).build().toString(), waitResult = false)
    }
}
