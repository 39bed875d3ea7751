/*
 * Shows an icon, text, sub text and action button for an abnormal status, and hides each part
 * whose resource is not given. It can also pin its height. setExpectHeight stores a height and
 * writes it into the layout params while the view is visible. setVisibility applies the stored
 * height when the view becomes visible, and onLayout puts it back after any layout that ends at
 * another height.
 */
package com.beldalix.fleamarket.main.pool.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R
import kotlin.jvm.JvmOverloads

class AbnormalStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs, 0, 0) {

    /**
     * Inflating with this as root attaches the layout to the frame and returns the frame itself,
     * so the lookups below search its children.
     */
    val view: View = View.inflate(context, R.layout.view_abnormal_status, this)

    val icon: IGFImage by lazy { view.findViewById<IGFImage>(R.id.icon) }
    val text: IGFText by lazy { view.findViewById<IGFText>(R.id.text) }
    val subText: IGFText by lazy { view.findViewById<IGFText>(R.id.sub_text) }
    val action: View by lazy { view.findViewById<View>(R.id.btn_action) }
    val actionText: IGFText by lazy { view.findViewById<IGFText>(R.id.atv_action) }

    /**
     * Null means no height is enforced. Once set, the height stays until it is replaced by another
     * call to setExpectHeight.
     */
    var expectHeight: Int? = null

    /**
     * Example: setStatus(icon, text) shows the icon and text and hides the sub text and the action
     * button.
     */
    fun setStatus(
        @DrawableRes iconRes: Int?,
        @StringRes textRes: Int?,
        @StringRes subTextRes: Int? = null,
        @StringRes actionTextRes: Int? = null,
        onAction: (() -> Unit)? = null
    ) {
        if (iconRes != null) {
            icon.visibility = View.VISIBLE
            icon.loadInto(iconRes)
        } else icon.visibility = View.GONE
        if (textRes != null) {
            text.visibility = View.VISIBLE
            text.text = context.getString(textRes)
        } else text.visibility = View.GONE
        if (subTextRes != null) {
            subText.visibility = View.VISIBLE
            subText.text = context.getString(subTextRes)
        } else subText.visibility = View.GONE
        // The button is shown whenever its text is given, even with no onAction, in which case a
        // tap does nothing.
        if (actionTextRes != null) {
            action.visibility = View.VISIBLE
            actionText.text = context.getString(actionTextRes)
            action.setOnClickListener { onAction?.invoke() }
        } else action.visibility = View.GONE
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Once an expected height is set, any layout ending at another height reapplies it,
        // unless the layout params already hold it.
        // Posting defers the params change until the current layout pass is over.
        expectHeight?.let {
            if (height != it && layoutParams?.height != it) {
                post { setExpectHeight(it) }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // When the view becomes visible and its height differs from the stored one, that height is
        // written into its layout params.
        expectHeight?.let { height ->
            if (visibility == View.VISIBLE && getHeight() != height) {
                val layoutParams = getLayoutParams()
                layoutParams.height = height
                setLayoutParams(layoutParams)
            }
        }
    }

    fun setExpectHeight(height: Int) {
        expectHeight = height
        // The height is applied only while the view is visible, and a hidden view gets it later
        // from setVisibility. Inside apply, getHeight still reads the view's height, not the Int
        // receiver.
        visibility.takeIf { it == View.VISIBLE }?.apply {
            if (getHeight() != height) {
                val layoutParams = getLayoutParams()
                layoutParams.height = height
                setLayoutParams(layoutParams)
            }
        }
    }

}
