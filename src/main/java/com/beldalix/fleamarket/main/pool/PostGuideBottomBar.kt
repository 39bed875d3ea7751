/*
 * A bottom bar view that inflates the post-guide layout into itself and shows the user's own
 * avatar as the publish icon. On creation it loads the avatar once, then reloads it each time the
 * login state hub emits LoggedIn. That collection runs in the hosting activity's lifecycle scope,
 * so it stops when the activity is destroyed. show makes the bar visible, optionally slides it up
 * from below, and calls the completion callback when done.
 */
package com.beldalix.fleamarket.main.pool

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadSelfAvatar
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.fleamarket.R
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class PostGuideBottomBar @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    /**
     * Lazy, so the layout is inflated and attached to this view on first access by any of the
     * child lookups below.
     */
    private val root by lazy {
        View.inflate(ctx, R.layout.fragment_post_guide, this)
    }

    val publishBar by lazy {
        root.findViewById<View>(R.id.fl_anchor)
    }

    val publishIcon by lazy {
        root.findViewById<IGFImage>(R.id.ic_publish)
    }

    val publishText by lazy {
        root.findViewById<IGFText>(R.id.tv_publish)
    }

    /**
     * The view must be created with an AppCompatActivity context, or construction fails on this
     * cast.
     */
    val act: AppCompatActivity = ctx as AppCompatActivity

    init {
        act.lifecycleScope.launch {
            loadSelfAvatar(publishIcon)
            act.moduleCenter()
                .stateHub
                .subscribe(LoginStatus::class)
                .flow
                .filter { it is LoginStatus.LoggedIn }
                .collect {
                    loadSelfAvatar(publishIcon)
                }
        }
    }

    /**
     * onComplete runs when the slide animation ends when animated. Otherwise it runs synchronously
     * before returning.
     */
    fun show(withAnimation: Boolean, onComplete: (() -> Unit)?) {
        val translateY =
            resources.getDimension(R.dimen.dp_62).toInt()

        visibility = VISIBLE
        publishBar.visibility = VISIBLE

        if (withAnimation) {
            // Stops any slide still running so the new one starts cleanly from the offset.
            animate().cancel()
            clearAnimation()

            // Starts the bar one dp_62 dimension below its place and animates translationY back to
            // 0 over 250 ms.
            translationY = translateY.toFloat()
            val duration = 250L
            animate()
                .translationY(0f)
                .setDuration(duration)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onComplete?.invoke()
                        }
                    })
                .start()
        } else {
            onComplete?.invoke()
        }
    }

}
