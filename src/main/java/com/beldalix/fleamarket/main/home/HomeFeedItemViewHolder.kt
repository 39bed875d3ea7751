/*
 * Binds one home-feed card from a HomeFeedVO each time the card is reused: seller row,
 * description, price block, image gallery, counters, collect button and pond link. bind first runs
 * the queued pending actions. It then builds one tracking map that the exposure mark and every
 * click handler share, and writes each view from the feed. The price, original-price and condition
 * views must be settled before priceContainer's visibility is chosen. Collect taps go to
 * onCollectClick in the companion, which flips the state on both the feed and its vo and updates
 * the views at once. A broadcast receiver registered on each bind re-applies item updates to the
 * same feed.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.content.Context
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.AppHelpers
import com.beldalix.fleamarket.R
import androidx.core.view.isVisible
import app.bridge.registerEasyReceiver
import app.ext.toJsonString
import app.util.normalizeWhitespace
import com.beldalix.boost.appEnv
import com.beldalix.boost.isAppBootCompleted
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.pageTracker
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.multimedia.image.cancelRequest
import com.beldalix.boost.multimedia.image.loadAvatar
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.widget.GalleryItemConfig
import com.beldalix.boost.widget.HorizontalNestedScrollHelper
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import com.beldalix.boost.widget.StopMotionView
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.core.util.setThrottledClickListener
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * The card layout is inflated with attachToRoot false, so the holder's parent decides where it is
 * placed. Every child view below is looked up once, when the holder is created, and is then reused
 * across binds.
 */
class HomeFeedItemViewHolder(parent: ViewGroup) :
    BaseFeedHolder(
        parent,
        LayoutInflater.from(parent.context)
            .inflate(R.layout.home_feed_item, parent, false)
    ) {
    val badgeLayout: IGFLinearLayout = rootView.findViewById(R.id.badgeLayout)
    val dividerView: View = rootView.findViewById(R.id.dividerView)
    val avatar: IGFImage = rootView.findViewById(R.id.avatar)
    val nickText: IGFText = rootView.findViewById(R.id.nickText)
    val distanceText: IGFText = rootView.findViewById(R.id.distanceText)
    val extraView: View = rootView.findViewById(R.id.extraView)
    val descriptionText: IGFText = rootView.findViewById(R.id.descriptionText)
    val priceContainer: IGFLinearLayout = rootView.findViewById(R.id.priceContainer)
    val priceText: IGFText = rootView.findViewById(R.id.priceText)
    val originalPriceText: IGFText = rootView.findViewById(R.id.originalPriceText)
    val conditionText: IGFText = rootView.findViewById(R.id.conditionText)
    val tagText: IGFText = rootView.findViewById(R.id.tagText)
    /**
     * The gallery's inner recyclerView keeps the decoration and touch listener added in init for
     * the holder's whole life. Only its adapter list and config are replaced on each bind.
     */
    val imageGallery: NestAbleHorizontalImageGalleryView = rootView.findViewById(R.id.imageGallery)
    val chatButtonLayout: IGFLinearLayout = rootView.findViewById(R.id.chatButtonLayout)
    val likeAnimation: StopMotionView = rootView.findViewById(R.id.likeAnimation)
    val collectCountText: IGFText = rootView.findViewById(R.id.collectCountText)
    val commentLayout: IGFLinearLayout = rootView.findViewById(R.id.commentLayout)
    val commentCountText: IGFText = rootView.findViewById(R.id.commentCountText)
    val viewCountText: IGFText = rootView.findViewById(R.id.viewCountText)
    val promotionLayout: IGFLinearLayout = rootView.findViewById(R.id.promotionLayout)
    val pondLayout: View = rootView.findViewById(R.id.pondLayout)
    val pondNameText: TextView = rootView.findViewById(R.id.pondNameText)
    val pondIconImage: IGFImage = rootView.findViewById(R.id.pondIconImage)
    val itemIdText: IGFText = rootView.findViewById(R.id.itemIdText)

    /**
     * Margins are converted from dp using the root view's context, so the pixel sizes follow
     * screen density. For example, 4dp becomes 12px at density 3.
     */
    init {
        // 配置图片画廊
        imageGallery.recyclerView.addItemDecoration(
            MarginItemDecoration(
                orientation = MarginItemDecoration.Orientation.HORIZONTAL,
                leftMargin = EasyLayout.dpToPx(rootView.context, 4f).toInt(),
                rightMargin = EasyLayout.dpToPx(rootView.context, 4f).toInt(),
                firstLeftMargin = EasyLayout.dpToPx(rootView.context, 8f).toInt()
            )
        )

        // 支持嵌套滚动
        imageGallery.setHeadLeftMargin(EasyLayout.dpToPx(rootView.context, 54f).toInt())
        // Nested scrolling is switched on for the gallery's own list, and
        // HorizontalNestedScrollHelper is attached as an item touch listener on that same list.
        val recyclerView = imageGallery.recyclerView
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.addOnItemTouchListener(HorizontalNestedScrollHelper(recyclerView))
    }

    override fun bind(
        model: HomeModel,
        recycler: HomeFeedsRecycler,
        index: Int,
        tab: HomeTab,
        feed: HomeFeedVO
    ) {
        val context = itemView.context
        // Pending actions run before anything is queued for this bind. The exposure handler and
        // the broadcast receiver are added to the queue later in this method.
        runPendingActions()

        itemIdText.apply {
            // The raw item id is shown only in debuggable environments. Otherwise it is GONE, so
            // it takes no space.
            if (context.appEnv.isDebuggable) {
                text = feed.vo.itemId.toString()
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // 构建UT跟踪参数，用于曝光和点击埋点
        val utArgs = HomeTabs.buildQueryParams(tab).apply {
            // Every value is stored as a string. The server track params are serialised to JSON
            // and then URL-encoded, so the JSON survives being passed as a single query value.
            put("index", index.toString())
            put("itemId", feed.vo.itemId.toString())
            put("sellerId", feed.vo.userId.toString())
            // 编码服务端追踪参数
            feed.vo.itemTrackParams?.let {
                put(
                    "serverTrackParams", URLEncoder.encode(
                        it.toJsonString(), StandardCharsets.UTF_8.name()
                    )
                )
            }
            // EagleEye链路追踪ID
            feed.vo.itemTrackParams?.get("eagleeyeTraceId")?.let { put("eagleeyeTraceId", it) }
        }
        // 埋点曝光
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            itemView.markExposure(recycler, "homeFeeds_exp", BindUtArgsExposure(utArgs))
        }

        addPendingAction(BindUntrackExposure(this, recycler))
        // The visibility check is posted after the exposure mark, so the newly bound card is
        // included in that check.
        recycler.postChildrenVisibilityCheck()

        // 取消头像上的加载
        avatar.cancelRequest()

        // 显示头像信息
        avatar.loadAvatar(feed.vo.userAvatar, BindLoadAvatar)
        // The listener captures this bind's feed and utArgs. Because it is replaced on every bind,
        // a reused holder never reports the previous item.
        avatar.setOnClickListener { view -> onAvatarClick(feed, this, context, model, utArgs, view) }

        // 显示昵称和距离
        nickText.text = feed.vo.userNick?.trim() ?: ""
        distanceText.visibility = View.VISIBLE
        // With "nearby", an empty displayDistance also falls back to the area name. With "newly",
        // only a null publishTimeStr does, so an empty time string shows a blank label.
        distanceText.text = when (tab.title) {
            // 附近
            "nearby" -> feed.vo.displayDistance.orEmpty().ifEmpty { feed.vo.areaName.orEmpty() }
            // 最新
            "newly" -> feed.vo.publishTimeStr ?: feed.vo.areaName.orEmpty()
            else -> feed.vo.areaName.orEmpty()
        }

        // 计算原价（如果需要）：当折扣率<=80%时显示原价
        feed.vo.apply {
            // The ratio is rounded to one decimal before the check. For example, reserve 600 and
            // origin 1000 give "6.0", so the original price is kept; 850 and 1000 give "8.5", so
            // it is cleared; 804 and 1000 round to "8.0", so it is kept. Clearing writes null into
            // the shared vo, so the original price stays hidden on later binds of the same item.
            if ((originPrice ?: 0L) > 0L && (reservePrice ?: 0L) > 0L) {
                val discountRateStr =
                    String.format(Locale.US, "%.1f", (reservePrice!!.toDouble() * 10) / originPrice!!)
                val discountRate = discountRateStr.toDouble()
                if (!(discountRate > 0 && discountRate <= 8)) {
                    feed.vo.displayOriginPrice = null
                }
            } else {
                feed.vo.displayOriginPrice = null
            }
        }

        // 显示描述
        descriptionText.text =
            feed.vo.description?.let { it.normalizeWhitespace() }.orEmpty()
        // The container is made visible here as a default. The when block further down sets its
        // final state after the price and condition views are filled.
        priceContainer.visibility = View.VISIBLE

        val noPrice = feed.vo.noPrice
        // When there is no price, the text is also emptied. This matters because the condition
        // prefix check and the container decision test the text as well as visibility.
        if (noPrice) {
            // 暂无报价，隐藏价格文本
            priceText.visibility = View.GONE
            priceText.text = ""
        } else {
            // 显示价格文本
            priceText.visibility = View.VISIBLE
            // 处理免费、根据免费状态，显示/隐藏价格文本
            if (feed.vo.free == true) {
                // A free item shows the localized free label in the secondary colour. Any other
                // priced item shows displayCurrentPrice in the primary colour, and a null price
                // shows an empty string.
                priceText.text = context.getText(R.string.free)
                priceText.setTextColor(context.getColor(R.color.interaction_secondary))
            } else {
                // 显示现价
                priceText.text = feed.vo.displayCurrentPrice.orEmpty()
                priceText.setTextColor(context.getColor(R.color.interaction_primary))
            }
        }

        // 显示原价（带删除线）
        val originPriceText = feed.vo.displayOriginPrice
        if (originPriceText != null) {
            // The strike-through span covers the whole string, from index 0 to its length.
            val spannable = SpannableString(originPriceText)
            spannable.setSpan(
                StrikethroughSpan(),
                0,
                originPriceText.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            originalPriceText.text = spannable
            originalPriceText.visibility = View.VISIBLE
        } else {
            originalPriceText.text = ""
            originalPriceText.visibility = View.GONE
        }

        // 显示成色（如果有）
        feed.vo.conditionStatus?.let { conditionStatus ->
            conditionText.visibility = View.VISIBLE
            val priceTextStr = priceText.text
            val originPriceTextStr = originalPriceText.text

            // A separator is added only when a visible, non-empty price or original price precedes
            // the condition. For example, with price shown and condition "Like new", the label
            // reads " | Like new"; with both prices hidden it reads "Like new".
            val conditionTextStr = if (priceTextStr.isNotEmpty() && priceText.isVisible) {
                " | $conditionStatus"
            } else if (originPriceTextStr.isNotEmpty() && originalPriceText.isVisible) {
                " | $conditionStatus"
            } else {
                conditionStatus
            }
            conditionText.text = conditionTextStr
        } ?: run {
            // 成色为空，隐藏
            conditionText.text = ""
            conditionText.visibility = View.GONE
        }

        when {
            // The container stays visible if any of its three texts is both non-empty and visible.
            // An empty condition string, or no condition at all, with no prices falls to the else
            // branch and hides it.
            priceText.text.isNotEmpty() && priceText.isVisible -> {
                priceContainer.visibility = View.VISIBLE
            }

            originalPriceText.text.isNotEmpty() && originalPriceText.isVisible -> {
                priceContainer.visibility = View.VISIBLE
            }

            conditionText.text.isNotEmpty() -> {
                if (conditionText.isVisible) {
                    priceContainer.visibility = View.VISIBLE
                } else {
                    priceContainer.visibility = View.GONE
                }
            }

            else -> priceContainer.visibility = View.GONE
        }

        tagText.visibility = View.GONE

        // 设置收藏点击（支持取消收藏）
        chatButtonLayout.setOnClickListener { onCollectClick(model, feed, this, context) }

        // applyCollect is built once per bind and is shared by the initial state call below and by
        // the broadcast handler. This keeps both paths writing the collect views the same way.
        val applyCollect: (collected: Boolean, collectCnt: Int) -> Unit =
            BindApplyCollect(feed, this)
        // 设置点击监听器
        val onClickAction = BindOnClick(feed, this, context, model, utArgs)
        // 设置图片点击和加载回调
        imageGallery.disposeImageLoad()
        // Pending image loads are disposed before the click listener and new list are set, so
        // loads from the previous item are not kept running.
        imageGallery.setOnImageClickListener(BindImageClick(onClickAction))
        feed.vo.imageInfos?.let { list ->
            imageGallery.visibility = View.VISIBLE
            // Null image entries are dropped. Only the URL and the width and height are copied
            // into the gallery items.
            val itemImages = list.filterNotNull().map {
                NestAbleHorizontalImageGalleryView.ItemImage().apply {
                    absolutePictUrl = it.absolutePictUrl
                    widthSize = it.widthSize
                    heightSize = it.heightSize
                }
            }
            // 设置图片画廊配置（使用绑定回调自定义配置）
            imageGallery.imageAdapter.config = GalleryItemConfig().apply {
                displayMode = NestAbleHorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO
                ratio = 1.0f
                // The config is handed to BindShowGallery before it is assigned to the adapter.
                // This lets that callback change the 168 height and 1.0 ratio defaults.
                height = 168
            }.also(BindShowGallery(recycler))
            // The list always starts with one synthetic entry whose URL is "head-" plus the
            // current time, followed by the real images in order. This synthetic entry has no
            // sizes.
            imageGallery.imageAdapter.submitList(buildList {
                add(NestAbleHorizontalImageGalleryView.ItemImage().apply {
                    absolutePictUrl = "head-${System.currentTimeMillis()}"
                })
                addAll(itemImages)
            })
        } ?: run {
            imageGallery.visibility = View.GONE
        }

        // A count of zero or null leaves the comment label blank. The view count always shows a
        // number, including 0.
        commentCountText.text =
            if ((feed.commentCnt ?: 0) > 0) feed.commentCnt.toString() else ""
        // 设置评论点击
        commentLayout.setThrottledClickListener(FeedCardClickListener(onClickAction, 2))

        // 设置浏览数静态显示
        viewCountText.text = (feed.pvCnt ?: 0).toString()

        // 隐藏推广信息
        promotionLayout.visibility = View.GONE
        // 隐藏角标布局
        badgeLayout.visibility = View.GONE
        // This call uses the feed-level collected flag and count, not the vo copies.
        applyCollect(feed.collected == true, feed.collectCnt)

        // 隐藏 extraView
        extraView.visibility = View.GONE

        // 显示鱼塘信息
        feed.vo.fishPools
            ?.filterNotNull()?.firstOrNull { !it.name.isNullOrEmpty() }
            ?.let { fishPool ->
                pondIconImage.loadAvatarDefault("https://cdn-img.market.example/public/q100/V1_us-east_O0_77b2fe29322f653b88a8e42d06f39124209d25708fdf67aa4146f63a3684bcbc4eW3BPc_intranet.png")
                pondLayout.visibility = View.VISIBLE
                pondNameText.text = fishPool.name
                pondLayout.setOnClickListener(
                    TabPoolSettingsClickListener(2, context, fishPool)
                )
            } ?: run {
            pondLayout.visibility = View.GONE
        }

        // 监听 h5-broadcast-itemUpdate 广播，更新当前卡片状态
        addPendingAction(
            itemView.registerEasyReceiver(
                "h5-broadcast-itemUpdate",
                { BindParseRecommend(this, model, feed, applyCollect, this)(it.content) }
            )
        )

        // 监听整个卡片点击
        itemView.setThrottledClickListener(FeedCardClickListener(onClickAction, 3))

        // Index tracking is posted to the recycler only for items not served from local cache, and
        // only while app boot has not completed.
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            if (!context.isAppBootCompleted) { // Boot未完结
                recycler.post(IndexTrackRunnable(index, 2, context))
            }
        }
    }

    companion object {
        /**
         * A constant view type value for this holder.
         */
        const val VIEW_TYPE_ITEM = 0

        /**
         * 处理头像点击事件
         *
         * @param feed 信息流数据
         * @param holder ViewHolder实例，用于访问UI元素
         * @param context Android上下文
         * @param model ViewModel，用于执行数据操作
         * @param utArgs UT跟踪参数
         * @param view 触发点击的视图
         */
        private fun onAvatarClick(
            feed: HomeFeedVO,
            holder: HomeFeedItemViewHolder,
            context: Context,
            model: HomeModel,
            utArgs: Map<String, String>,
            view: View
        ) {
            // The click is tracked only when the page tracker is present and the item is not from
            // local cache. The profile is opened in either case.
            if (!AppHelpers.hasLocalCache(feed.vo)) {
                val pageTracker = holder.itemView.pageTracker
                pageTracker?.trackClicked(
                    context,
                    "homeUseravatar",
                    BindUtClick(utArgs)
                )
            }
            // Opening the profile is passed to the model's runOnUI, with the tapped view and the
            // feed.
            model.runOnUI { BindOpenProfile(view, feed).run() }
        }

        // 处理收藏点击：先行切换本地收藏状态与动画
        private fun onCollectClick(
            model: HomeModel,
            feed: HomeFeedVO,
            holder: HomeFeedItemViewHolder,
            context: Context
        ) {
            // The collect request is queued on the UI thread, so it runs after the local state below is
            // flipped and sends the new state; the UI toggles at once without waiting for it.
            model.runOnUI { BindLikeCoroutine(feed, context).run() }

            // A null collected flag counts as not collected, so the first tap collects. For
            // example, a count of 4 becomes 5 and plays the hold animation; tapping again returns
            // it to 4 and shows the static off frame.
            if (feed.collected == true) {
                feed.collected = false
                feed.collectCnt = feed.collectCnt - 1
                holder.likeAnimation.showStaticFrame(R.drawable.favorite_off_light)
            } else {
                feed.collected = true
                feed.collectCnt = feed.collectCnt + 1
                holder.likeAnimation.playAndHold(
                    R.drawable.favorite_on_light,
                    "pag/pool_feed_like.pag"
                )
            }

            // 更新状态并同步到数据模型
            feed.vo.collected = feed.collected == true
            feed.vo.collectCnt = feed.collectCnt
            // A count of zero or below is shown as a blank label rather than 0.
            holder.collectCountText.text = if (feed.collectCnt > 0) {
                feed.collectCnt.toString()
            } else {
                ""
            }
        }
    }
}
