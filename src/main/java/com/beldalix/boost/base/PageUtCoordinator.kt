/*
 * Coordinates page-level user tracking for a page and a tree of child coordinators, and owns the
 * page's ExposureTracker, created lazily on first use. appear and disappear set active, report for
 * this page, then cascade through dispatchAppear and dispatchDisappear. Those report only for
 * active children and stop descending at an inactive one. An appear saves the page parameters,
 * enters or registers a fake page, and schedules rechecks for every container. A disappear ends
 * all exposures first, then leaves the page only if an appear saved parameters.
 */
package com.beldalix.boost.base

import android.content.Context
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyThread

class PageUtCoordinator(
    ctx: Context,
    val page: ProcessPageProvider,
    var active: Boolean
) {
    val context: Context = ctx
    private var utParams: StatusCodes? = null
    /**
     * The LinkedHashSet keeps insertion order for dispatch and ignores a coordinator added twice.
     */
    internal val childCoordinators: LinkedHashSet<PageUtCoordinator> = linkedSetOf()
    private val exposureTrackerLazy = lazy(ExposureTrackerFactory(this))

    fun addChildCoordinator(coordinator: PageUtCoordinator): () -> Unit {
        EasyThread.checkMainThread("must invoke on main thread")

        childCoordinators.add(coordinator)

        return RemoveChildCoordinatorAction(this, coordinator)
    }

    fun destroy() {
        // Reading exposureTracker here creates it if it was never used. Afterwards the tracker's
        // entry points return early and its maps are empty.
        exposureTracker.also { t ->
            EasyThread.checkMainThread("should invoke on main thread")

            t.disabled = true
            t.containers.clear()
            t.exposureRecords.clear()
        }
    }

    val exposureTracker: ExposureTracker get() = exposureTrackerLazy.value

    fun dispatchAppear() {
        EasyThread.checkMainThread("must invoke on main thread")
        if (!active)
            return
        reportPageAppear()
        childCoordinators.forEach { it.dispatchAppear() }
    }

    fun dispatchDisappear() {
        EasyThread.checkMainThread("must invoke on main thread")

        if (!active)
            return
        reportPageDisappear()
        childCoordinators.forEach { it.dispatchDisappear() }
    }

    fun appear() {
        EasyThread.checkMainThread("must invoke on main thread")

        active = true
        reportPageAppear()
        childCoordinators.forEach { it.dispatchAppear() }
    }

    fun disappear() {
        EasyThread.checkMainThread("must invoke on main thread")

        active = false
        reportPageDisappear()
        childCoordinators.forEach { it.dispatchDisappear() }
    }

    fun reportPageAppear() {
        EasyThread.checkMainThread("must invoke on main thread")

        val x = start@ {
            val ut = page.pageUTParams
            // The value is stored even when it is null, so a later reportPageDisappear skips
            // leaving the page.
            utParams = ut
            if (ut == null) return@start
            // A non-null value must be a PageSpmInfo; any other StatusCodes type makes this cast
            // throw.
            val info = ut as PageSpmInfo
            if (page.fakeUtPage) {
                moduleCenter(context).userTrack().registerFakePage(page, info.name, info.spmB, info.params)
            } else {
                moduleCenter(context).userTrack().enterPage(page, info.name, info.spmB, info.params)
            }
            AppLogger.log(
                "PageUtCoordinator", false,
                PageAppearMessage(this, ut))
        }
        x.invoke()

        val tracker = exposureTracker
        tracker.containers.forEach { entry ->
            tracker.scheduleRecheck(entry.key, entry.value.view, 0)
        }
    }

    fun reportPageDisappear() {
        EasyThread.checkMainThread("must invoke on main thread")

        exposureTracker.also {
            it.containers.forEach { entry ->
                it.terminateViewsInContainer(entry.value.view, entry.key)
            }
        }

        val ut = utParams ?: return

        if (page.fakeUtPage) {
            moduleCenter(context).userTrack().unregisterFakePage(page)
        } else {
            moduleCenter(context).userTrack().leavePage(page, null)
        }
        AppLogger.log(
            "PageUtCoordinator",false,
            PageDisappearMessage(this, ut))
    }

}
