/*
 * Base fragment that ties the Android lifecycle to page tracking and image loading. The page
 * coordinator and image loader are built lazily from hostActivity, falling back to the attached
 * activity, so one of them must exist on first use. onHiddenChanged, onResume and onPause drive
 * the coordinator's appear and disappear. Resume and pause skip this once the fragment was
 * restored from saved state, and onDestroy tears the coordinator down. execute hands out the
 * loader only while content shows, and trackPage and trackClick forward parameter maps to user
 * tracking.
 */
package com.beldalix.boost.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ext.buildImageLoader
import coil.ImageLoader
import coil.request.ImageRequest
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.ImageRequestExecutor
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger

/**
 * Fragment基类
 */
public open class BaseFragment: Fragment(),  ProcessPageProvider, ImageRequestExecutor {
    /**
     * Built on first use, and the !! throws if no activity is attached. If the lifecycle observer
     * cannot be added, it is added again on the main thread, and the loader is shut down only if
     * that fails too.
     */
    private val imageLoader: ImageLoader by lazy {
        (hostActivity ?: activity)!!.buildImageLoader(this::class.java.simpleName, null).also { ml ->
            this.lifecycle.runCatching {
                addObserver(
                    ImageLoaderLifecycleObserver(ml, this@BaseFragment, 1)
                )
            }.onFailure {
                (hostActivity ?: activity)!!.runOnUiThread {
                    this.lifecycle.runCatching {
                        addObserver(
                            ImageLoaderLifecycleObserver(ml, this@BaseFragment, 1)
                        )
                    }.onFailure {
                        ml.shutdown()

                        DebugLogger.log("ImageLoader", false) {
                            "${this::class.simpleName} loader shutdown by:\n ${it.stackTraceToString()} "
                        }
                    }
                }
            }
        }
    }

    /**
     * The coordinator starts as visible when the fragment is not hidden at creation; first access
     * needs an activity, since the !! throws otherwise.
     */
    final override val utCoordinator: PageUtCoordinator by lazy {
        PageUtCoordinator((hostActivity ?: activity)!!, this@BaseFragment, !isHidden)
    }

    override val fakeUtPage: Boolean get() = false

    override val pageUTParams: StatusCodes? get() = null

    /**
     * Unique per instance and creation moment: class simple name, hash code and the millisecond
     * clock, joined by underscores.
     */
    final override val utPageId: String by lazy {
        "${this::class.simpleName}_${hashCode()}_${System.currentTimeMillis()}"
    }

    /**
     * A subclass override supplies the activity used ahead of the attached one for the loader, the
     * coordinator and the tracking calls.
     */
    protected open val hostActivity: Activity? get() = null

    /** A fragment that is no page of its own, so views inside it look further for their page. */
    open val excludeFromHostLookup: Boolean get() = false

    /**
     * Set from the bundle in both onCreate and onCreateView; when true, onResume and onPause skip
     * appear and disappear.
     */
    var hasSavedInstanceState = false
        private set

    final override fun onCreate(savedInstanceState: Bundle?) {
        hasSavedInstanceState = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hasSavedInstanceState = savedInstanceState != null
        DebugLogger.log("BaseFragment", false) {
            "Fragment:$utPageId onCreateView hasSavedInstanceState:${savedInstanceState != null}"
        }

        // Returns no view unless a subclass overrides this.
        return null
    }

    override fun onDestroy() {
        // Reading the lazy coordinator here builds it if it was never used, so an activity must
        // still be reachable.
        utCoordinator.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        DebugLogger.log("BaseFragment", false) {
            "Fragment:$utPageId onHiddenChanged:${hidden}"
        }

        if (hidden) {
            utCoordinator.disappear()
        } else {
            utCoordinator.appear()
        }
    }

    override fun onPause() {
        super.onPause()

        if (hasSavedInstanceState) return

        DebugLogger.log("BaseFragment", false) {
            "Fragment:$utPageId onPause isHidden:$isHidden"
        }

        // A hidden fragment has already disappeared through onHiddenChanged, so only a shown one
        // reports disappear on pause.
        if (!isHidden) {
            utCoordinator.disappear()
        }
    }

    override fun onResume() {
        super.onResume()

        if (hasSavedInstanceState) return

        DebugLogger.log("BaseFragment", false) {
            "Fragment:$utPageId onResume isHidden:$isHidden"
        }

        if (!isHidden) {
            utCoordinator.appear()
        }
    }
 
    final override fun execute(request: ImageRequest?): ImageLoader? {
        // Null unless the fragment is visible and its root view is a ViewGroup with at least one
        // child; for example, an empty root gives null. The request itself is not read.
        return if (this.isVisible && (view as? ViewGroup)?.childCount?.let { it > 0 } == true) {
            imageLoader
        } else {
            null
        }
    }

    /**
     * 更新UT page 页面的自定义参数
     */
    protected fun trackPage(page: (MutableMap<String, String>.() -> Unit)) {
        val activity = hostActivity ?: activity
        // Does nothing when no activity, module center or user track is available.
        activity?.moduleCenter()?.userTrack?.run {
            val map = mutableMapOf<String, String>()

            page.invoke(map)

            updatePage(this@BaseFragment, null, null, map)
        }
    }

    /**
     * 上报点击行为
     */
    fun trackClick(eventName: String, params: (MutableMap<String, String>.() -> Unit)?) {
        val activity = hostActivity ?: activity
        activity?.moduleCenter()?.userTrack?.run {
            // With no params block, clicked gets a null map rather than an empty one.
            val map = params?.let { mutableMapOf<String, String>().apply(it) }

            clicked(this@BaseFragment, eventName, map)
        }
    }

    public companion object {
        const val DEFAULT_FLAGS_MULTI_ACTIVITIES = 0
    }
}
