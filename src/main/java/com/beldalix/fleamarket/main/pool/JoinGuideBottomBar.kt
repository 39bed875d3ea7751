/*
 * A bottom bar that either invites the user to join a pool or shows that a join request is under
 * review. bindPool picks the text and click action from the pool's tab id. showJoinBar registers a
 * back handler with the activity and slides the inner bar up into place. hideJoinBar removes that
 * handler and slides the bar down, and AnimatorCallbackListener in mode 2 then hides the view and
 * runs the caller's callback. The back view and the back-press handler share performBack.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import app.support.FleaMarketUtils
import com.beldalix.fleamarket.R

class JoinGuideBottomBar @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(ctx, attrs, 0, 0) {
    private val root by lazy { View.inflate(ctx, R.layout.detail_join_bar, this) }
    val joinBar by lazy { root.findViewById<View>(R.id.join_bar) }
    val joinPanel by lazy { root.findViewById<View>(R.id.join_panel) }
    val joinBack by lazy { root.findViewById<View>(R.id.join_back) }
    val joinText by lazy { root.findViewById<IGFText>(R.id.join_text) }
    val joinAction by lazy { root.findViewById<View>(R.id.join_action) }
    val joinActionText by lazy { root.findViewById<IGFText>(R.id.join_action_text) }
    var performBack: (() -> Unit)? = null
    var removeBackHandler: (() -> Unit)? = null

    init {
        // The empty listener makes the inner bar clickable, so taps on it are consumed and do not
        // reach views underneath.
        joinBar.setOnClickListener {}
    }

    fun hideJoinBar(animated: Boolean, onHidden: (() -> Unit)?) {
        // If the bar is already hidden the callback runs at once, so callers can chain work
        // without checking visibility first.
        if (visibility == GONE) {
            onHidden?.invoke()
            return
        }
        // Drops the back handler before sliding out, so back presses during the exit no longer
        // reach performBack.
        removeBackHandler?.invoke()
        if (animated) {
            // Stops any slide still running on this view or its inner bar before the new one
            // starts.
            animate().cancel()
            clearAnimation()
            joinBar.animate().cancel()
            joinBar.clearAnimation()
            // The dimension is truncated to whole pixels. The bar slides from 0 down by that
            // amount over 250 ms.
            val distance = resources.getDimension(R.dimen.join_bar_offset).toInt()
            joinBar.translationY = 0f
            joinBar.animate()
                .translationY(distance.toFloat())
                .setDuration(250)
                .setListener(
                    AnimatorCallbackListener(
                        this,
                        onHidden,
                        2
                    )
                )
                .start()
        } else {
            // Without animation, this reaches the same end state as the listener's mode 2: hidden,
            // with the inner bar at zero offset.
            visibility = GONE
            joinBar.translationY = 0f
            onHidden?.invoke()
        }
    }

    fun showJoinBar() {
        // An already visible bar returns early, so no second back handler is registered.
        if (visibility == VISIBLE) return
        val activity = ctx as? BaseActivity
        // The handler returns true only when performBack is set. Otherwise it returns false and
        // the back press is not consumed.
        removeBackHandler = activity?.addBackPressedHandler(Int.MAX_VALUE) {
            performBack?.let { action ->
                action()
                true
            } ?: false
        }
        visibility = VISIBLE
        animate().cancel()
        clearAnimation()
        joinBar.animate().cancel()
        joinBar.clearAnimation()
        val distance = resources.getDimension(R.dimen.join_bar_offset).toInt()
        // Starts the inner bar pushed down by the offset and then slides it back to 0.
        joinBar.translationY = distance.toFloat()
        joinBar.animate().translationY(0f)
            .setDuration(250)
            .setListener(BarAnimatorListener(this, 2))
            .start()
    }

    fun bindPool(
        pool: PoolInfoItem,
        performJoin: () -> Unit,
        performPending: () -> Unit,
        performBack: () -> Unit,
    ) {
        val st = FleaMarketUtils.getPoolTabId(pool)
        // Only the reviewing status leads to the pending action. Every other tab id shows the join
        // guide.
        if (st == PoolJoinStatusEnum.REVIEWING.code) {
            joinText.setText(context.getString(R.string.join_reviewing_tip))
            joinActionText.setText(context.getString(R.string.join_reviewing_action))
            joinAction.setOnClickListener { performPending() }
        } else {
            joinText.setText(context.getString(R.string.join_guide_tip))
            joinActionText.setText(context.getString(R.string.join_guide_action))
            joinAction.setOnClickListener { performJoin() }
        }
        // Stored so the back-press handler runs the same action as the back view.
        this.performBack = performBack
        joinBack.setOnClickListener { performBack() }
    }
}
