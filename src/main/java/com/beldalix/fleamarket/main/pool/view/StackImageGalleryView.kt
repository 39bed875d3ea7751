/*
 * Shows images as a stack of card views, where the last entry of stacks is the top card. Whenever
 * currentIndex changes, bindStack binds that image and the ones after it (wrapping to the start)
 * to the cards. Each card takes its bitmap from a weakly held cache or loads it with Coil. After
 * the first bind, the top card grows from a squeezed width to full size. During a touch, input on
 * the enclosing ViewPager2 is turned off until the drag direction is known, and a mostly-leftward
 * drag slides the top card out to the left.
 */
package com.beldalix.fleamarket.main.pool.view

import com.beldalix.core.util.EasyLayout
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.main.ViewResetAnimatorListener
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.abs

class StackImageGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {

    companion object {

        private fun bindStack(g: StackImageGalleryView, idx: Int, animated: Boolean) {
            val images = g.images.value ?: return
            val orderedImages = images.toMutableList()
            val stacks = g.stacks.toMutableList()

            // The index must exist, and there must be no more cards than images; together these
            // keep the single wrap-around subtraction below in bounds.
            if (orderedImages.size <= idx || stacks.size > orderedImages.size) {
                return
            }

            // offset带动索引更新，保证最上层一定是当前显示图片
            val offset = stacks.size
            // Builds the image indices idx..idx+offset-1, wrapped once. Example: with 5 images, 3
            // cards and idx 3, this gives 3,4,0, and reversing it gives 0,4,3. So stacks[0]
            // (bottom) shows image 0 and the top card shows image 3.
            buildList {
                for (i in 0 until offset) {
                    val offsetIdx = (i + idx).let {
                        if (it >= orderedImages.size) it - orderedImages.size
                        else it
                    }
                    add(offsetIdx)
                }
            }.map {
                orderedImages[it]
            }.reversed()
                .run {
                    stacks.forEachIndexed { idx, item ->
                        val img = this[idx]
                        item.boundImage = img

                        // The cache is keyed by URL and holds weak references, so the bitmap may
                        // already have been collected or recycled; that case takes the load path.
                        val ref = g.bitmaps[img.absolutePictUrl!!]
                        ref?.get().let { bmp ->
                            if (bmp == null || bmp.isRecycled) {
                                item.image.setImageResource(R.drawable.tips_default_bg)
                                // The placeholder stays visible while Coil loads. The request runs
                                // in the host page's lifecycleScope, so it is cancelled together
                                // with that page.
                                g.findHostPage().lifecycleScope.launch {
                                    g.context.imageLoader.execute(ImageRequest.Builder(g.context).data(img.absolutePictUrl).build())
                                        .apply {
                                            when (this) {
                                                is SuccessResult -> {
                                                    (drawable as? BitmapDrawable)?.bitmap?.let {
                                                        g.bitmaps[img.absolutePictUrl!!] = WeakReference(it)
                                                        // The card may have been rebound to another image
                                                        // while the request ran. This check stops a late
                                                        // result from overwriting it, while the cache is
                                                        // still filled either way.
                                                        if (item.boundImage?.absolutePictUrl == img.absolutePictUrl)
                                                            item.image.setImageBitmap(it)
                                                    }
                                                }
                                                else -> {
                                                    if (item.boundImage?.absolutePictUrl == img.absolutePictUrl)
                                                        item.image.setImageResource(R.drawable.tips_default_image_bg)
                                                }
                                            }
                                        }
                                }
                            } else {
                                item.image.setImageBitmap(bmp)
                            }
                        }
                    }
                }

            // Animated is false on the first bind, because lastIndex is still -1.
            if (animated) {
                g.topItem?.run {
                    if (!isAttachedToWindow || width == 0 || height == 0) return@run

                    // Example: contentHeight 600 and stackMargin 8dp at density 2 (16px) give
                    // maxHeight 568. With scrollFraction 0.5, mappedWidth is 284, so a 500px-wide
                    // top card starts at scaleX 0.568.
                    val maxHeight = (g.contentHeight - EasyLayout.dpToPx(context, g.stackMargin.toFloat()).toInt() * 2).toFloat()
                    val mappedWidth: Int = (g.scrollFraction * maxHeight).toInt()

                    // The pivot at the right edge and vertical centre makes the card grow leftward
                    // and evenly up and down.
                    pivotX = width.toFloat()
                    pivotY = height.toFloat() / 2f

                    scaleY = maxHeight.div(height).toFloat()
                    scaleX = mappedWidth.toFloat().div(width).toFloat()

                    translationX = EasyLayout.dpToPx(context, g.stackMargin.toFloat()).toInt().toFloat()
                    // translationY不用动，本身就居中的

                    animate().translationX(0f)
                        .translationY(0f)
                        .scaleX(1f).scaleY(1f)
                        .setDuration(250L)
                        .setListener(
                            ViewResetAnimatorListener(this, 1)
                        )
                        .start()
                }
            }
        }

    }

    /**
     * Starts at -1, and the observer ignores negative values, so nothing is bound until a real
     * index is posted.
     */
    val currentIndex: MutableLiveData<Int> = MutableLiveData(-1)
    var lastIndex: Int = -1

    // 外部的数据集合，而图片对象的最终应用还是要看bitmaps缓存维护池
    val images = MutableLiveData<List<ItemImage>>()

    // 堆栈最大数量
    val maxStackCount: Int = 3
    // 堆栈每一项之间的间隔
    // 也影响到最顶层项与中间层的宽高比
    val stackMargin: Int = 8

    val allItems: List<ImageItemView> = listOf(
        ImageItemView(context).apply {
            setImageBg(Color.RED)
        },
        ImageItemView(context).apply {
            setImageBg(Color.GREEN)
        },
        ImageItemView(context).apply {
            setImageBg(Color.BLUE)
        },
    )

    val stacks: MutableList<ImageItemView> = ArrayList()

    /**
     * Bitmap cache shared by every card, keyed by image URL.
     */
    val bitmaps = mutableMapOf<String, WeakReference<Bitmap>>()
    /**
     * Found once on first access; lazy keeps that result, even null, from then on.
     */
    val viewPager: ViewPager2? by lazy { findAncestorOfType(ViewPager2::class.java) }

    val scaledTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private val gestureDetector = GestureDetector(
        context,
        GalleryFlingListener(this)
    )

    /**
     * Set on each DOWN. MOVE and UP read it, so they rely on a DOWN having reached this view
     * first.
     */
    lateinit var lastEventPoint: Pair<Float, Float>

    // 1 -> 已发生左滑，0 -> 未发生左滑，null -> 未确定
    var leftScrolled: Boolean? = null

    /**
     * Starting width of the top card in bindStack's animation, as a fraction of the stack's usable
     * height.
     */
    var scrollFraction = 0f

    val contentHeight: Int
        get() = height

    val contentWith: Int
        get() = width

    init {
        // The host page is the LifecycleOwner here, so updates stop when that page's lifecycle is
        // no longer active.
        currentIndex.observe(findHostPage()) {
            if (it < 0) return@observe

            // 首次进入时，宽高等信息还未确定，需要至少一个刷新帧
            if (contentHeight <= 0 || contentWith <= 0) {
                // 既然有更新，高度就肯定更新了
                post {
                    // lastIndex is updated inside the posted block, so the animated flag still
                    // sees the value from before this update.
                    bindStack(this, it, lastIndex >= 0)
                    lastIndex = it
                }
                return@observe
            }

            bindStack(this, it, lastIndex >= 0)

            lastIndex = it
        }

        // 订阅生命周期
        findHostPage().lifecycle.addObserver(StackImageGalleryRecycler(this))
    }

    /**
     * Cards are ordered from bottom to top, and these getters return null when the stack is too
     * short.
     */
    val bottomItem get() = if (stacks.size > 2) stacks[stacks.size - 3] else null
    val middleItem get() = if (stacks.size > 1) stacks[stacks.size - 2] else null
    val topItem get() = if (stacks.isNotEmpty()) stacks[stacks.size - 1] else null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With zero or one image there is nothing to swipe, so the gesture is not consumed.
        if ((images.value?.size ?: 0) <= 1) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                leftScrolled = null
                lastEventPoint = event.x to event.y

                // Stops running animations so a new drag starts from a card at rest.
                stacks.forEach {
                    it.animate().cancel()
                    it.clearAnimation()
                }
                // Stops the pager from taking the horizontal drag before its direction is known.
                viewPager?.isUserInputEnabled = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (leftScrolled == true) {
                    return true
                }

                if (leftScrolled == false) {
                    // Once the drag is known not to be leftward, later MOVEs are not consumed.
                    return false
                }

                val (lx, ly) = lastEventPoint
                val diffX = (event.x - lx)
                val diffY = (event.y - ly)

                if (diffX < 0 && abs(diffX) > abs(diffY)) {
                    leftScrolled = true
                } else if (diffX>0 || abs(diffX)<abs(diffY)) {
                    leftScrolled = false

                    viewPager?.let {
                        it.isUserInputEnabled = true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val (lx, ly) = lastEventPoint
                    // Counts as a tap only if both offsets from the DOWN point stay under the
                    // touch slop.
                    if (abs(event.x - lx) < scaledTouchSlop && abs(event.y - ly) < scaledTouchSlop) {
                        performClick()
                    }
                }

                viewPager?.let {
                    it.isUserInputEnabled = true
                }

                // The slide-out starts when the gesture ends, whether by UP or CANCEL, once a left
                // drag was detected.
                if (leftScrolled == true) {
                    topItem?.let {
                        slideOutItem(it)
                    }
                }
            }
        }

        // Consuming DOWN keeps the rest of the gesture coming to this view.
        return true
    }

    fun slideOutItem(item: ImageItemView) {
        item.run {
            // A card that is not attached or has no size cannot animate by its width, so it is
            // skipped.
            val valid = isAttachedToWindow && width != 0 && height != 0
            if (!valid) return
        }


        // Resets the offset so the slide always starts from the card's resting place and moves
        // exactly one card width.
        item.translationX = 0f
        item.animate()
            .translationX(-item.width.toFloat())
            .setDuration(250L)
            .setListener(
                SlideOutAnimatorListener(item, this)
            ).start()
    }
}
