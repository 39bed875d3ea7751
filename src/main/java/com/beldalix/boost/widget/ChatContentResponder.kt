/*
 * Scroll view whose resting position is scrollY equal to its own height, with offsets measured
 * from that line. When the keyboard height is applied, it scrolls past the resting line only by
 * the amount the keyboard goes beyond the room left below the content and input heights.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.agent.AgentChatContentView
import com.beldalix.fleamarket.agent.AgentInputView

/**
 * 改变高度响应器
 */
class ChatContentResponder @JvmOverloads constructor(
    ctx: Context,
    set: AttributeSet? = null
) : ObservableScrollView(ctx, set, 0, 0) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /** 内容样式 */
    var contentView: Selectable? = null

    /** 输入样式 */
    var inputView: InputPanel? = null

    /** The keyboard height last applied. */
    var keyboardHeight = 0

    private var pendingScroll = DEFAULT_FLAG

    /**
     * A scroll is prepared only from the resting position, and only when the view has a non-zero
     * height.
     */
    override fun canPrepareScroll(): Boolean = height != DEFAULT_FLAG && scrollY == height

    /**
     * Offsets are measured from the resting line: with height 1000, y 1100 gives 100.
     */
    override fun computeOffsetY(y: Int): Int {
        return y - height
    }

    override fun onScrollReady() {
        if (height > 0) {
            scrollTo(0, height)
        }
    }

    /** The keyboard covers the content only beyond the room left under it: see [scrollToOffset]. */
    fun applyKeyboardHeight(h: Int) {
        scrollByOffset(h)
    }

    /**
     * After the base class handles the offset, the view scrolls according to the resulting
     * scrollOffset.
     */
    override fun scrollByOffset(offset: Int) {
        super.scrollByOffset(offset)
        scrollToOffset(scrollOffset)
    }

    /**
     * With height 1000, content 600 and input 200, the room is 200: an offset of 300 scrolls to
     * 1100, and an offset of 150 stays at 1000. Negative room counts as zero.
     */
    fun scrollToOffset(offsetY: Int) {
        // 偏移超出内容与输入之外的剩余空间时，按超出部分滚动
        val scroll = height - contentHeight - inputHeight
        if (offsetY > (if (scroll > 0) scroll else 0)) {
            scrollTo(0, offsetY - (if (scroll > 0) scroll else 0) + height)
        } else {
            // 其他情况全部滚动到底部
            scrollTo(0, height)
        }
    }

    /** 内容整个高度的 */
    private val contentHeight
        get() = (contentView as AgentChatContentView?)?.renderedViewPortHeight?.value ?: 0

    /** 输入整个高度的 */
    private val inputHeight
        get() = (inputView as AgentInputView?)?.inputViewPortHeight?.value ?: 0

    init {
        contentView?.let {
            (it as AgentChatContentView).renderedViewPortHeight?.let { event ->
                event.observeWithCancel(findHostPage(this), Observer {
                    it ?: return@Observer

                })
            }
        }
    }
}
