/*
 * Helpers that find the page a view belongs to and record tracking events for it. They look first
 * up the view's parent chain, then at the activity fragment whose view contains it, then at the
 * view's context. Exposure and click tracking go through the ProcessPageProvider found this way
 * and the module's user-track service. Facebook events go through BaseActivity's fbEventLogger.
 * Exposure marking and container activation wait until the view is attached, so the lookup runs
 * against the live hierarchy.
 */
package com.beldalix.boost.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.R
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import java.math.BigDecimal
import java.util.Currency
import java.util.LinkedHashMap

// Finds the fragment of the activity whose view contains this view
private fun View.findTargetHostFragment(activity: FragmentActivity?): Fragment? {
    // Only top-level fragments of the activity's fragment manager are checked, and a BaseFragment
    // is skipped when excludeFromHostLookup is true; the first fragment whose view is this view or
    // one of its ancestors wins.
    if (activity == null) return null
    return activity.supportFragmentManager.fragments
        .filter { (it as? BaseFragment)?.excludeFromHostLookup != true }
        .firstOrNull { fragment ->
            val hostView = fragment.view ?: return@firstOrNull false
            var current: View? = this
            // The climb starts at the view itself, so a fragment's own root view matches that
            // fragment.
            while (current != hostView && current != null) {
                current = current.parent as? View
            }
            current == hostView
        }
}

fun <T> View.findAncestorOfType(clz: Class<T>): T? {
    // The search starts at the parent, so the view itself is never returned, unlike
    // findPageTracker and currentPage, which start at this.
    var flowable: View? = parent as? View

    while (flowable != null && !clz.isInstance(flowable)) {
        flowable = flowable.parent as? View
    }

    // If no ancestor matches, the host fragment is tried and then the context; the first one that
    // is an instance of clz is returned.
    @Suppress("UNCHECKED_CAST")
    return ((if (clz.isInstance(flowable)) flowable else null)
        ?: findTargetHostFragment(context as? FragmentActivity).let {
            if (clz.isInstance(it)) it else null
        }
        ?: if (clz.isInstance(context)) context else null) as T?
}

fun View.findPageTracker(): ProcessPageProvider? {
    var flowable: View? = this

    while (flowable != null && flowable !is ProcessPageProvider) {
        flowable = flowable.parent as? View
    }

    // A candidate counts only if its pageUTParams is non-null. The climb stops at the nearest
    // ProcessPageProvider, so if that one has null params, providers higher up the view chain are
    // never tried; the lookup falls back to the host fragment and then the context.
    return (flowable as? ProcessPageProvider)?.takeIf {
        it.pageUTParams != null
    } ?: (findTargetHostFragment(context as? FragmentActivity) as? ProcessPageProvider)?.takeIf {
        it.pageUTParams != null
    } ?: (context as? ProcessPageProvider)?.takeIf {
        it.pageUTParams != null
    }
}

val View.pageTracker: ProcessPageProvider? get() = findPageTracker()

fun View.markExposure(container: View, eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)?) {
    val mark = {
        pageTracker?.utCoordinator?.exposureTracker?.markView(this, container, eventName, params?.let { LinkedHashMap<String, String>().also(it) })
    }
    // doOnAttach runs at once if the view is already attached, otherwise on first attach.
    doOnAttach { mark() }
}

fun View.untrackExposure(container: ViewGroup) {
    pageTracker?.utCoordinator?.exposureTracker?.apply {
        EasyThread.assertMainThread("should invoke on main thread")
        // A disabled tracker leaves everything untouched, including the view's tag.
        if (disabled) return
        // 1. Clear the view's tag
        this@untrackExposure.setTag(R.id.tag_exposure_record, null)
        // 2. The container has to be marked with a name
        val key = container.getTag(R.id.tag_container_name) as? String ?: kotlin.run {
            DebugLogger.logE("ExposureTracker", "invalid container, not mark a name")
            return
        }
        // The record is dropped only when the named container is the one registered under that
        // name, but the tag was already cleared above either way.
        if (containers[key]?.view != container) {
            DebugLogger.logE("ExposureTracker", "container marked not match")
            return
        }
        // 3. Drop the exposure record of the view
        exposureRecords[key]?.remove(this@untrackExposure)
    }
}

fun View.trackClick(eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)?) {
    pageTracker?.trackClicked(context, eventName, params)
}

fun UtPageProvider.trackClicked(ctx: Context, eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)?) {
    // The params lambda fills a new LinkedHashMap, so entry order is kept; a null lambda sends a
    // null map.
    val track = moduleCenter(ctx).userTrack()
    track.clicked(this, eventName, params?.let { LinkedHashMap<String, String>().also(it) })
}

fun UtPageProvider.trackExposure(ctx: Context, eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)?) {
    val track = moduleCenter(ctx).userTrack()
    track.exposure(this, eventName, params?.let { LinkedHashMap<String, String>().also(it) })
}

fun View.activeExposureContainer(holder: ChildrenVisibilityHost? = null) {
    val active = {
        ActiveExposureContainerBlock(this, holder, null)()
    }
    doOnAttach { active() }
}

fun Context.fbEvent(eventName: String, map: Map<String, String>? = null) {
    if (this is BaseActivity) {
        // runCatching swallows logger errors, so the debug log below still runs.
        runCatching {
            // Purchases are logged with a fixed amount of 0.01 CNY, and map entries become string
            // extras.
            if (eventName == "fb_mobile_purchase") {
                fbEventLogger.logPurchase(
                    BigDecimal(0.01),
                    Currency.getInstance("CNY"),
                    Bundle().apply { map?.forEach { (key, value) -> putString(key, value) } }
                )
            } else {
                fbEventLogger.logEvent(eventName, Bundle().apply { map?.forEach { (key, value) -> putString(key, value) } })
            }
        }
        DebugLogger.logD("IGF-UT", false) { "fbEvent $eventName: $map" }
    } else {
        // Events from other contexts are dropped and only logged.
        DebugLogger.log("IGF-UT", false) { "fbEvent needs a BaseActivity context" }
    }
}

val View.currentPage: LifecycleOwner
    get() {
        var flowable: View? = this
        while (flowable != null && flowable !is LifecycleOwner) {
            flowable = flowable.parent as? View
        }
        // The final fallback requires the context to be an Activity.
        return flowable as? LifecycleOwner
            ?: findTargetHostFragment(context as? FragmentActivity)
            ?: context as? LifecycleOwner
            ?: ActivityLifecycleOwner(context as Activity)
    }

val Activity.activeState: Boolean get() =
    !this.isFinishing && !this.isDestroyed &&
        (this as? AppCompatActivity)?.supportFragmentManager?.isStateSaved != true &&
        (this as? AppCompatActivity)?.supportFragmentManager?.isDestroyed != true
