/*
 * Image view that acts as its own LifecycleOwner and decides which Coil ImageLoader serves each
 * request. The lifecycle is RESUMED only while onstage, resumed and attached to a window,
 * otherwise STARTED. refreshLifecycleState recomputes it after each flag change, attach and
 * detach, and checks that it runs on the main thread. On attach the view registers an
 * ImageLifecycleObserver on the host page's lifecycle. The stored cleanTask removes that observer
 * on the next attach or detach. execute delegates to loaderFactory, which prefers the nearest
 * ImageRequestExecutor ancestor and otherwise falls back to a loader owned by this view.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ext.buildImageLoader
import coil.ImageLoader
import coil.request.ImageRequest
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.image.ImageRequestExecutor
import com.beldalix.core.util.EasyThread

/**
 * 图片加载视图
 */
open class IGFImage @JvmOverloads  constructor(val ctx : Context,set: AttributeSet? = null) :
  AppCompatImageView(ctx,set,0), LifecycleOwner, ImageRequestExecutor {
  /**
   * Lazy, so the registry is built on first access, and it starts in INITIALIZED.
   */
  private val lifecycleLazy = lazy {
    LifecycleRegistry(this).apply {
      currentState = Lifecycle.State.INITIALIZED
    }
  }
  override val lifecycle: LifecycleRegistry by lifecycleLazy

  /**
   * Both this setter and the onstage setter call refreshLifecycleState, which throws off the main
   * thread, so these flags may only be written from the main thread.
   */
  open var resumed = true
    set(value) {
      field = value
      refreshLifecycleState()
    }

  open var onstage: Boolean = true //在舞台上显示
    set(value) {
      field = value
      refreshLifecycleState()
    }

  @MainThread
  private fun refreshLifecycleState() {
    EasyThread.checkMainThread("must set on main thread")
    // For example, onstage true and resumed true while detached gives STARTED; this method never
    // sets a state below STARTED.
    val state =
      if (onstage && resumed && isAttachedToWindow)
        Lifecycle.State.RESUMED
      else
        Lifecycle.State.STARTED
    // Compared with lifecycle.currentState first, so an unchanged state is not applied again.
    if (state != lifecycle.currentState) {
      lifecycle.currentState = state
    }
  }

  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    //移除之前
    cleanTask?.invoke()
    refreshLifecycleState()
    assignedLifecycleOwner?.let {
      val lifecycleObserver = ImageLifecycleObserver(this,it)
      it.lifecycle.addObserver(lifecycleObserver)
      cleanTask = {
        it.lifecycle.removeObserver(lifecycleObserver)
      }
    }
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    cleanTask?.invoke()
    // Cleared so that a later attach does not remove the same observer a second time.
    cleanTask = null
    refreshLifecycleState()
  }

  /**
   * Returns null in edit mode or when the parent is not a View, and in that case no host observer
   * is registered.
   */
  open val assignedLifecycleOwner : LifecycleOwner? get() = if(isInEditMode) null else (parent as? View)?.findHostPage()

  private var cleanTask : (()->Unit)? = null

  var afterLayout: (() -> Unit)? = null
  final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    afterLayout?.invoke()
  }

  var afterDraw: (() -> Unit)? = null
  final override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    afterDraw?.invoke()
  }

  private val defaultLoaderLazy = lazy {
    // Built only when defaultLoader is first read, and shut down through an observer on this
    // view's own lifecycle.
    context.buildImageLoader("${javaClass.simpleName}-${hashCode()}", null).also {
      lifecycle.addObserver(LifecycleDestroyObserver { it.shutdown() })
    }
  }

  open val defaultLoader : ImageLoader get() = defaultLoaderLazy.value

  var loaderFactory : (ImageRequest) -> ImageLoader

  init {
    loaderFactory = {
      //1.查找最近的一个父容器是ImageRequestExecutor
      //2.查找成功就执行，查找不成功使用默认的ImageLoader
      (findAncestorOfType(ImageRequestExecutor::class.java) as ImageRequestExecutor?)?.execute(it) ?: defaultLoader
    }
  }

  @MainThread
  final override fun execute(request: ImageRequest): ImageLoader {
    return loaderFactory(request)
  }
}
