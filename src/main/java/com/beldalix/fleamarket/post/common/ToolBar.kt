/*
 * Inflates the tool bar layout into a UnitView that starts hidden, keeps a bottom spacer sized to
 * the soft keyboard, and supplies a lazily created ToolBarModel as its unit model. Construction
 * order matters: the eager child lookups force the lazy inflation, and the init block then
 * registers the keyboard watcher against the activity.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.modular.UnitView
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.SoftKeyboardWatcherImpl

class ToolBar @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null
) : UnitView(ctx, attrs, 0, 0) {

    /**
     * The cast throws ClassCastException if the context is not an AppCompatActivity.
     */
    val act: AppCompatActivity = getCtx() as AppCompatActivity

    internal val view: View by lazy {
        LayoutInflater.from(getCtx()).inflate(2131558740, this, true)
    }

    private val galleryZone: View by lazy { view.findViewById<View>(2131362290) }

    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    /**
     * This lookup runs eagerly, so it triggers layout inflation while the object is being
     * constructed.
     */
    private val firstView: View = view.findViewById(2131361886)

    private val secondView: View = view.findViewById(2131362288)

    private val thirdView: View = view.findViewById(2131362898)

    init {
        // resize the bottom spacer to follow the soft keyboard
        val bottom = view.findViewById<View>(2131361976)
        val watcher = EasyLayout.instance.getSoftKeyboardWatcher(act)
        (watcher as SoftKeyboardWatcherImpl).visible.f(act) {
            val lp = bottom.layoutParams
            if (it == true) {
                if (lp != null) lp.height = watcher.height.value ?: 0 // px
            } else {
                if (lp != null) lp.height = 0 // px
            }
            bottom.requestLayout()
        }
        // The tool bar stays hidden until something sets its visibility.
        visibility = GONE
    }

    override val unitModel: ToolBarModel by lazy {
        ViewModelProvider(this)[ToolBarModel::class.java]
    }

    override fun onFirstAttach() {}

    override fun getCtx(): Context {
        return ctx
    }

    private fun setGradientTextColor(textView: TextView) {
        // The text is measured once, so the gradient only covers the text present at call time.
        // For example, text 120 px wide at a 40 px size gives a diagonal from (0,0) to (120,40),
        // and CLAMP extends the end colors beyond that.
        val textWidth = textView.paint.measureText(textView.text.toString())

        val gradient = LinearGradient(
            0f,  // startX
            0f,  // startY
            textWidth,  // endX（文字宽度）
            textView.textSize,     // endY（字体大小）
            intArrayOf(0xffacbbff.toInt(), 0xffff56fb.toInt()), // 渐变色
            null,   // positions
            Shader.TileMode.CLAMP
        )
        textView.paint.shader = gradient
    }
}
