/*
 * A FrameLayout that is its own tracking page and, while attached, links its PageUtCoordinator as
 * a child of the nearest enclosing page. On attach it looks first for an ancestor view that is a
 * ProcessPageProvider. Next it tries a fragment of the hosting FragmentActivity whose view
 * contains this one, and last the activity context itself. The first provider found takes the
 * child coordinator. The remover that addChildCoordinator returns is kept and called on detach, so
 * each registration lasts one attachment.
 */
package com.beldalix.boost.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.beldalix.core.ibasics.StatusCodes

abstract class AutoPageContainer : FrameLayout, ProcessPageProvider {

    /**
     * Built from code it takes an AppCompatActivity, which is a FragmentActivity, so the fragment
     * search on attach can run against its fragment manager.
     */
    constructor(context: AppCompatActivity) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override val utPageId: String by lazy(AutoPageContainerUtPageIdLambda(this))

    override val utCoordinator: PageUtCoordinator by lazy(AutoPageContainerUtCoordinatorLambda(this))

    override val fakeUtPage: Boolean
        get() = false

    override val pageUTParams: StatusCodes?
        get() = null

    /**
     * Holds the remover from the last successful registration; onDetachedFromWindow calls it.
     */
    private var unregisterCallback: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 找到父Page，统一注册生命周期
        var parentView = parent as? View
        // Stops at the first ancestor that is a page, so nested containers register with the
        // nearest page rather than the outermost.
        while (parentView != null && parentView !is ProcessPageProvider) {
            parentView = parentView.parent as? View
        }
        var parentPageProvider = parentView as? ProcessPageProvider
        if (parentPageProvider != null) {
            // 如果有父Page，直接注册到父Page上
            unregisterCallback =
                parentPageProvider.utCoordinator.addChildCoordinator(this.utCoordinator)
        } else {
            // 如果还没有父page, 找到Activity ｜ Fragment
            parentPageProvider =
                (context as? FragmentActivity)?.supportFragmentManager?.fragments
                    ?.find {
                        // 没有View的Fragment不可能包含当前View
                        val fragmentView = it.view ?: return@find false
                        // Walks from this view up through its parents; the fragment matches only
                        // if its root view is reached, otherwise the walk runs out at null.
                        var parentView = this as View?
                        while (parentView != fragmentView && parentView != null) {
                            parentView = parentView.parent as? View
                        }
                        parentView == fragmentView
                    } as? ProcessPageProvider
                    ?: (context as? ProcessPageProvider)
            // A matching fragment that is not a provider casts to null, so the activity is tried
            // next; if that is not a provider either, nothing is registered on this attach.
            parentPageProvider?.let {
                unregisterCallback = it.utCoordinator.addChildCoordinator(this.utCoordinator)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Unregisters before the view finishes detaching, so the parent coordinator no longer
        // holds this child.
        unregisterCallback?.invoke()
        super.onDetachedFromWindow()
    }
}
