/*
 * Base for a pooled scene view that acts as its own lifecycle owner and view model store. Its
 * lifecycle is driven by stage changes and window attachment. Construction leaves the registry
 * INITIALIZED. onStageChanged writes the on-stage result into the scene model's loading flag.
 * onAttachedToWindow reads that flag back to choose RESUMED or STARTED, and onDetachedFromWindow
 * moves the lifecycle to DESTROYED. The base reuse swaps in new context and data without touching
 * lifecycle state.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.beldalix.boost.base.AutoPageContainer
import com.beldalix.core.util.DebugLogger

abstract class FPScene<T : PoolViewModel>(
    sceneCtx: SceneContext,
    data: SceneData,
) : AutoPageContainer(sceneCtx.act), LifecycleOwner, ViewModelStoreOwner {
    open val stable: Boolean get() = false

    var onstage = false
    open var sceneModel: T? = null
    var sceneCtx = sceneCtx
    var data = data
    /**
     * Read from the view's height once at construction, unless a subclass overrides it.
     */
    open val contentHeight: Int = height
    internal val lifecycleRegistry = LifecycleRegistry(this)
    override val viewModelStore = ViewModelStore()
    final override val lifecycle: LifecycleRegistry get() = lifecycleRegistry
    /**
     * Defaults to true, so a scene put on stage resumes unless this is cleared first.
     */
    var resumed: Boolean = true

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    abstract fun bind(sceneCtx: SceneContext, data: SceneData)

    /** FPSceneStage hands a kept scene another pool (or the same pool for another user). */
    open fun reuse(sceneCtx: SceneContext, data: SceneData) {
        this.sceneCtx = sceneCtx
        this.data = data
    }

    fun onStageChanged(s: Boolean) {
        DebugLogger.log("FishPoolUI", false) { "[onStageChanged=${s}]" }
        onstage = s

        // Example: on stage with resumed true gives loading true, while off stage it is always
        // false.
        sceneModel?.loading?.value = if (s) resumed else false

        if (s && resumed) {
            DebugLogger.log("FishPoolUI", false) { "[lifecycle:to RESUMED]" }
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } else {
            DebugLogger.log("FishPoolUI", false) { "[lifecycle:to STARTED]" }
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sceneModel?.loading?.takeIf{ true == it.value }?.also {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } ?: run { lifecycleRegistry.currentState = Lifecycle.State.STARTED }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }


}
