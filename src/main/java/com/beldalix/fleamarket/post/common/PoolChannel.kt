/*
 * A self-contained view unit shows the signed-in user's avatar and nickname, the currently chosen
 * channel tab, and an arrow, and lets the user switch channels from a bottom sheet. Child views
 * are looked up lazily from one inflated layout, and all data comes from a PoolChannelModel bound
 * to this unit. Setup happens in onFirstAttach: it loads the user info, observes poolTab to show
 * or hide the unit, and installs a throttled click handler. A click logs an event, fetches
 * channels and opens a ChannelSelectView sheet that reports the picked tab back as its result.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadSelfAvatar
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.setThrottledClickListener

class PoolChannel @JvmOverloads constructor(
    override val ctx: Context, attrs: AttributeSet? = null
): UnitView(ctx, attrs, 0, 0) {

    /**
     * With a non-null root, View.inflate attaches the layout to this unit and returns that root,
     * so view is this unit itself and hiding it hides everything.
     */
    private val view by lazy { inflate(ctx, R.layout.widget_channel, this) }
    private val icon by lazy { view.findViewById<ImageView>(R.id.ig_icon) }
    private val nick by lazy { view.findViewById<TextView>(R.id.ig_nick) }
    private val channel by lazy { view.findViewById<IGFText>(R.id.ig_channel) }
    private val gap by lazy { view.findViewById<IGFrameLayout>(R.id.ig_gap) }
    private val arrow by lazy { view.findViewById<View>(R.id.ig_arrow) }
    /**
     * The !! throws if no page tracker is found, but being lazy it is first resolved on a click.
     */
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    init {
        // Keep the arrow clear of the gap once the gap has been laid out.
        gap.afterLayout = {
            val width = gap.width
            val margin = EasyLayout.dpToPx(context, 16f).toInt() + width
            (arrow.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
                if (params.marginEnd != margin) {
                    // Assigning layoutParams requests a new layout, so the inequality check keeps
                    // this from rerunning once the margin has settled.
                    params.marginEnd = margin
                    arrow.layoutParams = params
                }
            }
        }
    }

    override val unitModel by lazy {
        // The model is scoped to this unit as its store owner and created on first access.
        ViewModelProvider(this)[PoolChannelModel::class]
    }

    override fun onFirstAttach() {
        unitModel.runOnUI {
            loadSelfAvatar(icon)
            // The nickname is set only when user info and its nick are both non-null.
            moduleCenter(ctx).accountService().userInfo?.nick?.let { nick.text = it }
        }
        unitModel.poolTab.observe(this) {
            // A null tab hides the whole unit.
            if (it == null) view.visibility = GONE
            else {
                // Example: a tab named "Books" shows as a leading space, the mark_for_sell text,
                // then " #Books".
                channel.text = " ${ctx.getString(R.string.mark_for_sell)} #${it.name}"
                view.visibility = VISIBLE
            }
        }
        setThrottledClickListener {
            utClick(utPageObj, ctx, "channel") { it.put("sessionId", unitModel.sessionId) }
            unitModel.runInScope { unitModel.fetchChannels(ctx) }
            unitModel.runInScope {
                EasyDialog.showBottomSheet<PoolTab>(
                    ctx as AppCompatActivity,
                    title = ctx.getString(R.string.move_to_channel),
                    heightRatio = 0.8f
                ) { buildCtx ->
                    val channelView = ChannelSelectView(ctx, unitModel) {
                        // The tab picked in the selection view becomes the bottom sheet's result.
                        buildCtx.setResult(it)
                    }
                    return@showBottomSheet channelView
                }
            }
        }
    }

}
