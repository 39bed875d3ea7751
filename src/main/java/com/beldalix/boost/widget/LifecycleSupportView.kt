/*
 * FrameLayout with its own lifecycle and ViewModelStore for content hosted in a view. On attach it
 * reads whether an AppCompatActivity context is resumed and registers a HostLifecycleObserver on
 * the activity. It then sets its own state to RESUMED only when both resumed and onstage are true,
 * otherwise STARTED. Detaching removes the observer and moves the lifecycle to DESTROYED.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

abstract class LifecycleSupportView(open val ctx: Context) : FrameLayout(ctx, null, 0, 0), LifecycleOwner, ViewModelStoreOwner {

  private val lifecycleLazy = lazy { LifecycleRegistry(this) }

  final override val lifecycle: LifecycleRegistry by lifecycleLazy
  private val viewModelStoreLazy = lazy { ViewModelStore() }

  final override val viewModelStore: ViewModelStore by viewModelStoreLazy

  open var resumed = true
    internal set
  /**
   * Unlike the attach logic, this setter ignores attachment, so it can move the lifecycle to
   * RESUMED while the view is detached.
   */
  open var onstage: Boolean = true //在舞台上显示
    set(value) {
      field = value
      if (value && resumed) {
        lifecycle.currentState = Lifecycle.State.RESUMED
      } else {
        lifecycle.currentState = Lifecycle.State.STARTED
      }
    }

  init {
    // Reading lifecycle here creates the lazy registry during construction.
    lifecycle.currentState = Lifecycle.State.INITIALIZED
  }

  private var lifecycleCleanup: (() -> Unit)? = null
  
  @MainThread
  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val activity = ctx as? AppCompatActivity
    if (activity != null) {
      activity.lifecycle?.let { e ->
        resumed = e.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val observer = HostLifecycleObserver(this, e)
        e.addObserver(observer)
        // The previous observer is removed before the new cleanup is stored, so only the newest
        // observer remains registered.
        lifecycleCleanup?.invoke()
        lifecycleCleanup = { e.removeObserver(observer) }
      }
    }
    // For example, an activity that is only STARTED makes resumed false, so this view stays
    // STARTED even when onstage is true.
    if (!resumed || !onstage) {
      lifecycle.currentState = Lifecycle.State.STARTED
    } else {
      lifecycle.currentState = Lifecycle.State.RESUMED
    }
  }

  @MainThread
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    lifecycleCleanup?.invoke()
    lifecycle.currentState = Lifecycle.State.DESTROYED
  }
}
