/*
 * Hosts a UnitModel in a FrameLayout that is its own LifecycleOwner and ViewModelStoreOwner. On
 * window attach it follows assignedLifecycleOwner through UnitViewLifecycleObserver and attaches
 * its model via rebind to the hub of the nearest UnitModelHolder ancestor. Layout changes rebind
 * again, and window detach runs the stored detach closure and stops observing. Its lifecycle is
 * RESUMED only while onstage, resumed and window attachment all hold, otherwise STARTED, and that
 * result is mirrored into the model's resumedState.
 */
package com.beldalix.boost.modular

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.EasyThread
import android.view.ViewGroup
import androidx.core.view.children
import java.util.concurrent.atomic.AtomicBoolean

abstract class UnitView(
    open val ctx: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(ctx, attrs, defStyleAttr, defStyleRes), LifecycleOwner, ViewModelStoreOwner,
    UnitModelHolder, View.OnLayoutChangeListener {

    /**
     * Removes the observer added to the assigned owner. It is set again on each window attach.
     */
    private var lifecycleListener: (() -> Unit)? = null
    /**
     * Detach closure from UnitModel.attach. It is null when attach declined because the model was
     * already attached.
     */
    private var attachment: (() -> Unit)? = null
    open fun onFirstAttach() = Unit
    /**
     * Keeps onFirstAttach to one call across repeated window attachments.
     */
    private val initialized = AtomicBoolean(false)

    final override val viewModelStore: ViewModelStore by lazy { ViewModelStore() }

    abstract override val unitModel: UnitModel

    /**
     * Null when the parent is not a View. The view then follows no outer lifecycle.
     */
    open val assignedLifecycleOwner: LifecycleOwner?
        get() = (parent as? View)?.let { findHostPage(it) }

    /**
     * Both setters recompute the lifecycle, so they must be set on the main thread.
     */
    open var onstage = true
        set(value) {
            field = value
            updateLifecycle()
        }

    open var resumed = true
        set(value) {
            field = value
            updateLifecycle()
        }

    /**
     * Does nothing without an ancestor hub. It re-attaches only when the model's hub differs from
     * the ancestor's, or when the ancestor's model is not what findSuperior reports. In that case
     * the old detach closure runs first so attach will not return null. Example: moving this view
     * under another holder on the same hub changes superior, so the model is moved beneath the new
     * holder.
     */
    fun rebind() {
        findAncestorOfType(UnitModelHolder::class.java)?.unitModel?.hub?.let { hub ->
            val superior = findAncestorOfType(UnitModelHolder::class.java)?.unitModel
            val current = hub.findSuperior(unitModel, Any::class.java, false)
            if (unitModel.attachedHub.value != hub || superior != current) {
                attachment?.invoke()
                attachment = unitModel.attach(ctx, this, hub, superior)
            }
        }
    }

    final override val lifecycle: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * Only moves between STARTED and RESUMED. DESTROYED is set by UnitViewLifecycleObserver.
     */
    fun updateLifecycle() {
        EasyThread.assertMainThread("must set on main thread")
        val internalState = if (onstage && resumed && isAttachedToWindow()) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.STARTED
        }
        if (internalState != lifecycle.currentState) {
            lifecycle.currentState = internalState
        }
        unitModel.resumedState.value = lifecycle.currentState == Lifecycle.State.RESUMED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears any earlier registration before adding a new one, so only one owner is observed
        // at a time.
        lifecycleListener?.invoke()
        // follow the assigned owner's lifecycle
        assignedLifecycleOwner?.let {
            val observer = UnitViewLifecycleObserver(this, it)
            it.lifecycle.addObserver(observer)
            lifecycleListener = {
                it.lifecycle.removeObserver(observer)
            }
        }
        rebind()
        addOnLayoutChangeListener(this)
        // isAttachedToWindow is already true here, so RESUMED is reachable.
        updateLifecycle()
        if (initialized.compareAndSet(false, true)) {
            onFirstAttach()
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view is no longer attached at this point, so the state drops to STARTED before the
        // model is detached.
        updateLifecycle()
        attachment?.invoke()
        lifecycleListener?.invoke()
        lifecycleListener = null
        removeOnLayoutChangeListener(this)
    }

    final override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Picks up a changed ancestor holder. rebind leaves things alone when the hub and superior
        // still match.
        rebind()
    }

    companion object {
        /** The UnitViews in root's tree, root included. */
        @JvmStatic
        fun views(root: View): List<UnitView> =
            listOfNotNull(root as? UnitView) + ((root as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())
    }
}
