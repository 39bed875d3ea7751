/*
 * Shows an icon, optional text and an optional action button inside the inflated abnormal-status
 * layout, and can force its own height to expectHeight. Callers fill the content through
 * showStatus. The child views are looked up lazily on first access. When expectHeight is set, the
 * height is reapplied in three places: immediately in setExpectHeight if visible, in setVisibility
 * when becoming visible, and after a layout pass in onLayout if the measured height differs.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import kotlin.jvm.JvmOverloads

class AbnormalStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * View.inflate with this as root attaches the layout to this view and returns the root, so
     * view is this container itself.
     */
    val view: View = View.inflate(context, R.layout.layout_home_abnormal_network_status, this)
    val locationAbnormalIcon =
        "https://cdn-img.example/public/q100/V1_us-east_O1_47d34879f81d7aee1c53fbd25a729962631051fb5d4475729273240ed076ada74eW1D1P_intranet.png"

    /**
     * Each lookup runs findViewById once, on first access through the delegated property below,
     * and is cached after that.
     */
    private val iconLazy: Lazy<IGFImage> = lazy { view.findViewById<IGFImage>(R.id.incl_hhanss_icon) }
    private val textLazy: Lazy<IGFText> = lazy { view.findViewById<IGFText>(R.id.incl_hhanss_text) }
    private val subTextLazy: Lazy<IGFText> = lazy { view.findViewById<IGFText>(R.id.incl_hhanss_sub_text) }
    private val actionLazy: Lazy<View> = lazy { view.findViewById<View>(R.id.incl_hhanss_action) }
    private val actionTextLazy: Lazy<IGFText> = lazy { view.findViewById<IGFText>(R.id.incl_hhanss_action_text) }

    val icon: IGFImage by iconLazy
    val text: IGFText by textLazy
    val subText: IGFText by subTextLazy
    val action: View by actionLazy
    val actionText: IGFText by actionTextLazy

    /**
     * Null means no height is forced; onLayout and setVisibility return early in that case.
     */
    var expectHeight: Int? = null

    /**
     * The icon is always shown and the sub text is always hidden; the text is hidden when
     * textResId is null; the action is shown only when actionTextResId is given.
     */
    fun showStatus(
        iconResId: Int?, textResId: Int?,
        actionTextResId: Int? = null, actionClick: (() -> Unit)? = null,
    ) {
        val contentView = this
        contentView.icon.visibility = View.VISIBLE
        contentView.icon.loadInto(iconResId)

        textResId?.let {
            contentView.text.visibility = View.VISIBLE
            contentView.text.text = contentView.context.getString(it)
        } ?: run { contentView.text.visibility = View.GONE }
        contentView.subText.visibility = View.GONE

        actionTextResId?.let {
            contentView.action.visibility = View.VISIBLE
            contentView.actionText.text = contentView.context.getString(it)
            // A click with a null actionClick does nothing, because the listener invokes it with a
            // safe call.
            contentView.action.setOnClickListener { actionClick?.invoke() }
        } ?: run { contentView.action.visibility = View.GONE }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val eh = expectHeight ?: return
        val h = height
        if (h != eh) {
            // Setting layoutParams requests another layout, so the change is posted to run after
            // this pass rather than inside it.
            post {
                val lp = layoutParams
                lp.height = eh
                layoutParams = lp
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            return
        }

        val expectHeight = expectHeight ?: return
        val h = height
        if (expectHeight != h) {
            // For example, expectHeight 120 with a current height of 0 sets lp.height to 120 and
            // requests a new layout.
            val lp = layoutParams
            lp.height = expectHeight
            layoutParams = lp
        }
    }

    /**
     * When the view is hidden, the value is only stored, and setVisibility(VISIBLE) or the next
     * onLayout applies it.
     */
    fun setExpectHeight(height: Int) {
        expectHeight = height
        if (visibility == VISIBLE && height != getHeight()) {
            val lp = layoutParams
            lp.height = height
            layoutParams = lp
        }
    }
}
