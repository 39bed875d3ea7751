/*
 * A transparent overlay frame that hosts one sticky head tab and one title bar, each in its own
 * container from the inflated layout. showHead moves a PoolHeadTab into the head container and can
 * slide the whole bar down into place. dismissHead slides it back up or removes it at once.
 * stickyHead and fakeHeadVisible track which head is shown and whether the fake head is up.
 * showTitle and removeTitle swap title bars by tag, and tagViews remembers which view each tag put
 * in.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.R

class FakeStickBarStub @JvmOverloads
constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(ctx, attrs) {

    internal val shadowView: FrameLayout

    internal val headContainer: FrameLayout
    private val titleContainer: FrameLayout

    // Set true by every showHead that gets past its early return, and set false here only by a
    // dismiss without animation. The animated dismiss does not change it in this class.
    val fakeHeadVisible = MutableLiveData(false)

    // Entries stay after a later showTitle displaces their view, so removeTitle can still return
    // and detach that view.
    private val tagViews = mutableMapOf<String, View>()

    // The head this stub owns now. While it is null, dismissHead returns null and does nothing.
    private var stickyHead: View? = null

    init {
        val root = inflate(ctx, R.layout.fake_stickbar_stub, this)
        shadowView = root.findViewById(R.id.fakeTabHeadShadow)
        headContainer = root.findViewById(R.id.fakeTabHead)
        titleContainer = root.findViewById(R.id.fakeTitleBar)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun showHead(headView: PoolHeadTab, animated: Boolean) {
        // An already hosted head that is not being dismissed returns early, so the slide-in is
        // not restarted and fakeHeadVisible is not set again.
        if (headView.parent == headContainer && stickyHead == headView) {
            return
        }

        animate().cancel()
        clearAnimation()
        fakeHeadVisible.value = true

        shadowView.isVisible = true
        headContainer.isVisible = true
        stickyHead = headView

        (headView.parent as? ViewGroup)?.removeView(headView)
        headContainer.removeAllViews()
        headContainer.addView(headView, LayoutParams(-1, -1))
        if (animated) {
            // Starts the bar above its rest position by the head plus shadow height. For example,
            // 120 + 8 px gives -128, which then animates to 0 over 250 ms. Before layout both
            // heights are 0, so no slide is visible.
            translationY = -headContainer.height.toFloat() - shadowView.height.toFloat()
            animate().translationY(0f)
                .setDuration(250L)
                .setListener(BarAnimatorListener(this, 1))
                .start()
        }
    }

    fun dismissHead(onDismiss: ((View) -> Unit)?, beAnimate: Boolean): View? {
        val head = stickyHead ?: return null
        // Cleared before animating, so a second dismiss during the slide returns null instead of
        // dismissing twice.
        stickyHead = null

        animate().cancel()
        clearAnimation()

        val shadowViewCopy = shadowView
        val headContainerCopy = headContainer
        if (beAnimate) {
            // Resets the offset so the exit slide starts from fully shown, even if a show slide
            // was cancelled midway.
            translationY = 0f
            animate().run {
                translationY(-headContainerCopy.height.toFloat() - shadowViewCopy.height)
                    .setDuration(250L)
                    .setListener(PoolAnimatorEndListener(this@FakeStickBarStub, head , onDismiss))
                    .start()
            }
        } else {
            headContainerCopy.removeView(head)
            shadowViewCopy.isGone = true
            headContainerCopy.isGone = true
            fakeHeadVisible.value = false
        }
        // In the animated path the head is still inside headContainer when it is returned.
        return head
    }


    fun showTitle(titleView: PoolTitleBar, tag: String): View? {
        // Returns null when this view is already shown. The new tag is then not recorded.
        if (titleView.parent == titleContainer) {
            return null
        }

        titleContainer.isVisible = true
        tagViews[tag] = titleView

        (titleView.parent as? ViewGroup)?.removeView(titleView)
        titleContainer.removeAllViews()
        titleContainer.addView(titleView, LayoutParams(-1, -1))
        return titleView
    }


    fun removeTitle(tag: String): View? {
        val target = tagViews.remove(tag) ?: return null
        // Hides the container only when the removed view is its sole child. Removing a tag whose
        // view was already displaced leaves the current title visible.
        if (titleContainer.childCount == 1 && titleContainer.getChildAt(0) == target) {
            titleContainer.isGone = true
        }
        titleContainer.removeView(target)
        return target
    }

}
