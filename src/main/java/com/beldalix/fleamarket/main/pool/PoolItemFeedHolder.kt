/*
 * Binds one pool feed row, or one of three fake bottom rows that show only a placeholder with a
 * loading footer, a no-more footer or neither. For a real feed it fills the avatar, nick, one-line
 * description, price line, photo gallery, counts, pin state and an optional more button. Each bind
 * first runs and clears what the previous bind left in pendingActions, then queues new actions for
 * the next bind. Likes are flipped locally by toggleCollect, and comment and row taps share one
 * click handler.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.bridge.registerEasyReceiver
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.multimedia.image.cancelRequest
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.widget.GalleryItemConfig
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.StopMotionView
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.main.pool.view.GalleryTouchInterceptor
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView

class PoolItemFeedHolder(view: View) : BaseFeedHolder(view) {

    companion object {
        const val ZERO = 0

        /**
         * Asks the view model to run likeFeed on the UI thread, then flips the local liked state,
         * count and animation in this same call.
         */
        private fun toggleCollect(
            viewModel: PoolSceneModel,
            feedDO: PoolFeed,
            holder: PoolItemFeedHolder,
            context: Context
        ) {
            viewModel.runOnUI { likeFeed(feedDO, context) }

            // A null collected counts as not liked, so a tap on such a feed likes it and raises
            // the count, for example from 4 to 5.
            val collected = feedDO.collected == true
            if (collected){
                feedDO.collected = false
                feedDO.collectCnt--
                holder.likeAnimation.showStaticFrame(R.drawable.pool_feeds_ic_like_normal)
            }else{
                feedDO.collected = true
                feedDO.collectCnt++
                holder.likeAnimation.playAndHold(R.drawable.pool_feeds_ic_like_highlight, "pag/pool_feed_like.pag")
            }
            // Mirrors the new state into vo so the feed and its vo copy hold the same liked flag
            // and count.
            feedDO.vo.collected = feedDO.collected == true
            feedDO.vo.collectCnt = feedDO.collectCnt
            val collectCnt = feedDO.collectCnt
            // A count of zero or less shows blank text; for example, unliking at 1 leaves 0 and
            // empties the label.
            holder.likeCountText.text =
                if (collectCnt > ZERO) collectCnt.toString() else ""
        }
    }


    /**
     * Views are looked up once when the holder is made and reused for every later bind.
     */
    val priceContainerLayout = view.findViewById<IGFLinearLayout>(R.id.priceContainerLayout)
    private val headerImage = view.findViewById<IGFImage>(R.id.headerImage)
    private val headerIcon = view.findViewById<IGFImage>(R.id.headerIcon)
    val userNameText = view.findViewById<IGFText>(R.id.userNameText)
    private val avatarLayout = view.findViewById<IGFrameLayout>(R.id.avatarLayout)
    private val avatar = view.findViewById<IGFImage>(R.id.avatar)
    private val nickText = view.findViewById<IGFText>(R.id.nickText)
    private val nickIcon = view.findViewById<IGFImage>(R.id.nickIcon)
    private val extraInfoText = view.findViewById<IGFText>(R.id.extraInfoText)
    private val moreButton = view.findViewById<View>(R.id.moreButton)

    private val descriptionText = view.findViewById<IGFText>(R.id.descriptionText)
    private val priceLayout = view.findViewById<IGFLinearLayout>(R.id.priceLayout)
    private val priceText = view.findViewById<IGFText>(R.id.priceText)
    private val priceExtText = view.findViewById<IGFText>(R.id.priceExtText)
    private val conditionText = view.findViewById<IGFText>(R.id.conditionText)
    private val tagText = view.findViewById<IGFText>(R.id.tagText)

    private val imageGallery =
        view.findViewById<NestAbleHorizontalImageGalleryView>(R.id.imageGallery)
    private val actionLayout = view.findViewById<IGFLinearLayout>(R.id.actionLayout)

    private val likeButton = view.findViewById<IGFLinearLayout>(R.id.likeButton)
    val likeAnimation = view.findViewById<StopMotionView>(R.id.likeAnimation)
    val likeCountText = view.findViewById<IGFText>(R.id.likeCountText)
    private val commentButton = view.findViewById<IGFLinearLayout>(R.id.commentButton)
    private val commentIcon = view.findViewById<IGFImage>(R.id.commentIcon)
    val commentCountText = view.findViewById<IGFText>(R.id.commentCountText)
    private val pvLayout = view.findViewById<IGFLinearLayout>(R.id.pvLayout)
    private val pvIcon = view.findViewById<IGFImage>(R.id.pvIcon)
    val pvCountText = view.findViewById<IGFText>(R.id.pvCountText)

    val pinLayout = view.findViewById<IGFLinearLayout>(R.id.pinLayout)
    private val pinIcon = view.findViewById<IGFImage>(R.id.pinIcon)
    private val pinText = view.findViewById<IGFText>(R.id.pinText)

    init {
        // Margins are converted from dp to whole pixels for this context before the decoration
        // gets them, with 62dp as the first item's left margin and 4dp on both sides of the
        // others.
        imageGallery.recyclerView.apply {
            addItemDecoration(
                MarginItemDecoration(
                    orientation = MarginItemDecoration.Orientation.HORIZONTAL,
                    leftMargin = EasyLayout.dpToPx(view.context, 4f).toInt(),
                    rightMargin = EasyLayout.dpToPx(view.context, 4f).toInt(),
                    firstLeftMargin = EasyLayout.dpToPx(view.context, 62f).toInt(),
                    lastRightMargin = EasyLayout.dpToPx(view.context, 8f).toInt()
                )
            )
            // The gallery scrolls nested inside the feed list, and GalleryTouchInterceptor sees
            // its touch events before the images do.
            setNestedScrollingEnabled(true)
            addOnItemTouchListener(GalleryTouchInterceptor(this))
        }
        // The adapter reads its config on every bind; the rows' photos as home's feed shows them.
        imageGallery.imageAdapter.config = GalleryItemConfig().apply {
            displayMode = NestAbleHorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO
            ratio = 1.0f
            height = 168
        }
    }

    /**
     * Holders are recycled, so the previous feed's state is still on the views and each path sets
     * the visibility and text it needs.
     */
    override fun bind(
        feedDO: PoolFeed,
        recyclerView: FeedsRecycler,
        boundTab: PoolTabItem,
        viewModel: PoolSceneModel,
        currentList: List<Any>,
    ) {
        val context = itemView.context
        // The context must be an AppCompatActivity; with any other context this cast throws.
        val activity = context as AppCompatActivity
        // 执行并清空上次绑定留下的动作
        pendingActions.forEach { it() }
        // Clearing after running keeps each queued action to one run, and without it the list
        // would grow on every bind.
        pendingActions.clear()
        // Drops the previous row click so a fake bottom row, which returns early, has no click at
        // all.
        itemView.setOnClickListener(null)

        // 底部含多个状态
        if (feedDO.isFakeBottomLoading()) {
            // The three fake bottom rows differ only in which footer shows: loading, no-more, or
            // neither for blank.
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.VISIBLE
            noMoreFooter.visibility = View.GONE
            // Returning here skips exposure marking and all listeners, so pendingActions stays
            // empty for the next bind.
            return
        } else if (feedDO.isFakeBottomNoMore()) {
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.GONE
            noMoreFooter.visibility = View.VISIBLE
            return
        } else if (feedDO.isFakeBottomBlank()) {
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.GONE
            noMoreFooter.visibility = View.GONE
            return
        } else itemView.markExposure(
            recyclerView,
            "pondFeeds",
            ItemExposureParamsFiller(
                this, boundTab, feedDO
            )
        )

        // ItemUntrackExposureAction is queued to run at the start of the next bind, while the list
        // is asked to recheck child visibility now.
        val checkVisibility = ItemUntrackExposureAction(this, recyclerView)
        pendingActions += checkVisibility
        recyclerView.postChildrenVisibilityCheck()

        // A real feed shows the footer and hides the placeholder, the reverse of the fake bottom
        // rows.
        footerLayout.visibility = View.VISIBLE
        contentPlaceholder.visibility = View.GONE
        // -----------------------------------基础信息-------------------------------------------
        avatar.cancelRequest()
        avatar.loadAvatarDefault(feedDO.vo.userAvatar)
        avatar.setOnClickListener(PoolFeedClickListener(viewModel, feedDO, 1))
        // A null nick shows as empty text, and spaces around a nick are trimmed.
        nickText.text = feedDO.vo.userNick?.trim() ?: ""
        extraInfoText.visibility = View.GONE

        // 展示内容(合并多行)
        val description = feedDO.vo.description
            ?.replace("\n", " ")?.replace("\t", " ") ?: ""
        // Line breaks and tabs become spaces, so two words split across lines show on one line
        // with a single space between them.
        descriptionText.text = description

        // 原价/现价/成色
        priceLayout.visibility = View.VISIBLE

        // 原价置为空
        feedDO.vo.displayOriginPrice = null
        // 展示价格或免费，优先展示免费
        if (feedDO.vo.noPrice == true) {
            // noPrice is checked first: when it is true the price is hidden and emptied even if
            // free is also true.
            priceText.visibility = View.GONE
            priceText.text = ""
        } else {
            priceText.visibility = View.VISIBLE
            if (feedDO.vo.free == true) {
                // Each visible price branch sets its own text color, so a recycled row does not
                // keep the previous row's color.
                priceText.text = context.getText(R.string.chat_free)
                priceText.setTextColor(context.getColor(R.color.color_20c19e))
            } else {
                priceText.text = feedDO.vo.displayCurrentPrice ?: ""
                priceText.setTextColor(context.getColor(R.color.colorFF5A4E))
            }
        }

        // 展示原价(划横线)
        val originPrice = feedDO.vo.displayOriginPrice
        if (originPrice != null) {
            val priceSpan = SpannableString(originPrice)
            priceSpan.setSpan(
                StrikethroughSpan(),
                ZERO, originPrice.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceExtText.text = priceSpan
            priceExtText.visibility = View.VISIBLE
        } else {
            priceExtText.text = ""
            priceExtText.visibility = View.GONE
        }

        // 展示成色
        val conditionStatus = feedDO.vo.conditionStatus
        if (conditionStatus != null) {
            conditionText.visibility = View.VISIBLE
            // The separator is added only when a visible, non-empty price or original price comes
            // before the condition. For example, price 10 and condition New show as 10 followed by
            // " | New", while with no price only New shows.
            conditionText.text =
                // 有价格，增加分隔符
                if (priceText.text.isNotEmpty() && priceText.visibility == View.VISIBLE) " | $conditionStatus"
                // 有原价
                else if (priceExtText.text.isNotEmpty() && priceExtText.visibility == View.VISIBLE) " | $conditionStatus"
                else conditionStatus
        } else {
            conditionText.text = ""
            conditionText.visibility = View.GONE
        }

        val priceString = priceText.text
        val originText = priceExtText.text
        val conditionString = conditionText.text
        // The price line stays visible if any of the three texts is both visible and non-empty,
        // and otherwise collapses. For example, noPrice true with no condition hides the whole
        // line.
        if (priceString.isNotEmpty() && priceText.visibility == View.VISIBLE) priceLayout.visibility =
            View.VISIBLE
        else if (originText.isNotEmpty() && priceExtText.visibility == View.VISIBLE) priceLayout.visibility =
            View.VISIBLE
        else if (conditionString.isNotEmpty() && conditionText.visibility == View.VISIBLE) priceLayout.visibility =
            View.VISIBLE
        else priceLayout.visibility = View.GONE

        tagText.visibility = View.GONE

        // 配图
        imageGallery.disposeImageLoad()
        // Null imageInfos hides the gallery, while a non-null list, even an empty one, shows it.
        // Null entries are dropped and each image is copied into the gallery's own item type.
        feedDO.vo.imageInfos?.let {
            imageGallery.visibility = View.VISIBLE
            imageGallery.imageAdapter.submitList(it.filterNotNull().map { img ->
                NestAbleHorizontalImageGalleryView.ItemImage().apply {
                    absolutePictUrl = img.absolutePictUrl
                    widthSize = img.widthSize
                    heightSize = img.heightSize
                }
            })
        } ?: let {
            imageGallery.visibility = View.GONE
        }

        // The like listener captures this bind's feed, so each rebind replaces it with the new
        // feed's listener.
        likeButton.setOnClickListener { toggleCollect(viewModel, feedDO, this, context) }
        // runCollect is called below with the feed's current state and also handed to the
        // broadcast handler, so both paths update the like UI through one object.
        val runCollect = CollectUiUpdater(this)
        val onFeedClicked = PoolFeedItemClickHandler(this, context, viewModel, this, boundTab, feedDO)
        // 评论数量
        val commentCount = feedDO.commentCnt
        // Null or zero comments show blank text, unlike views, where null becomes 0 and 0 is
        // shown.
        commentCountText.text = if (commentCount != null && commentCount > ZERO) {
            commentCount.toString()
        } else {
            ""
        }
        // Comment taps use dispatcher 2 and row taps use dispatcher 3, and both end in
        // onFeedClicked with the dispatcher's argument cast to a nullable string-keyed map.
        commentButton.setThrottledClickListener(ClickDispatcher(2) { @Suppress("UNCHECKED_CAST") onFeedClicked(it as Map<String, Any>?); Unit })

        val pvCount = feedDO.pvCnt ?: ZERO
        pvCountText.text = pvCount.toString()

        // 置顶
        pinLayout.visibility = View.GONE
        val runPin = PinUiUpdater(this, viewModel, feedDO, context)
        // pinLayout is hidden just before, so runPin starts from a hidden state. The same runPin
        // is also passed to the options listener.
        runPin(feedDO.pin)

        // 初始化点赞数量和数值
        runCollect(feedDO.collected == true, feedDO.collectCnt)

        // 更多操作按钮
        if (feedDO.hasMoreOption) {
            moreButton.visibility = View.VISIBLE
            // The options listener gets only the PoolFeed entries of currentList, so footers and
            // other row types are left out.
            moreButton.setThrottledClickListener(
                FeedOptionsClickListener(context, viewModel, boundTab, feedDO, currentList.filterIsInstance<PoolFeed>(), activity, runPin)
            )
        } else moreButton.visibility = View.GONE

        // Listens on this row for the h5-broadcast-itemUpdate event and lets
        // RecommendUpdateHandler apply its content to this feed. The value returned here is
        // queued, so the next bind runs it.
        val broadcastListener = itemView.registerEasyReceiver("h5-broadcast-itemUpdate") {
            RecommendUpdateHandler(viewModel, feedDO, runCollect, this)(it.content)
        }
        pendingActions += broadcastListener
        // The row click is set last, after every early return, so only real feed rows get one.
        itemView.setThrottledClickListener(ClickDispatcher(3) { @Suppress("UNCHECKED_CAST") onFeedClicked(it as Map<String, Any>?); Unit })
    }
}
