/*
 * Tracks marked child views inside named container views and uses on-screen geometry to decide
 * when each one is visible enough to count. activate gives a container a name, stores it in the
 * view's tag and records it in containers. markView or markViewByContainerName then file an
 * ExposureRecord under that name and in the child's tag. checkViewInContainer starts or ends each
 * record's timer and returns an overall result, which scheduleRecheck uses to decide whether to
 * retry. Every member except scheduleRecheck and checkWhenAttached returns early once disabled is
 * set.
 */
package com.beldalix.boost.base

import com.beldalix.boost.R

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyThread

class ExposureTracker(
    ctx: Context,
    pageObj: ProcessPageProvider
) {
    companion object {

        const val defaultFlag = 0

        /**
         * Runs the check once right away. Only if it returns false are listeners added to both the
         * view and the container so that a later attach retries it. The view's listener uses flag
         * 0, which removes itself after the first attach or any detach.
         */
        fun checkWhenAttached(view: View,container: View,record: ExposureRecord){
            val check: () -> Boolean = AfterMarkCheck(view, container, record)

            if (check()){
                return
            }else{
                view.addOnAttachStateChangeListener(OneShotAttachListener(defaultFlag, check))
                container.addOnAttachStateChangeListener(AttachStateListener({ check() }, container, 2))
            }
        }
    }

    val context: Context = ctx
    val page: ProcessPageProvider = pageObj
    var disabled:Boolean = false
    /**
     * Threshold for the ratio in checkViewInContainer: at least two thirds of the view's area must
     * be visible.
     */
    val visibleRatio: Double = 0.66666666666666666666
    val minDurationMillis: Long = 500
    /**
     * Keyed by the container's unique name. Each holder keeps the container view and the deActive
     * callback that deactivate runs.
     */
    val containers = mutableMapOf<String, ActiveViewHolder>()
    /**
     * Maps each container name to a map from marked view to its record, so a view has at most one
     * record per container.
     */
    val exposureRecords =
        mutableMapOf<String, MutableMap<View, ExposureRecord>>()

    fun activate(container: ChildrenVisibilityHost, name: String?) {
        EasyThread.checkMainThread("should invoke on main thread")

        if (disabled){
            return
        }

        // A container view already registered under any name is left unchanged, so a second
        // activate adds no second listener.
        val exist = containers.values.find { it.view == container.containerView }
        if (exist != null) {
            return
        }

        // The generated name combines class name, hash code and current time, so two containers of
        // the same class still get different names.
        val uniqueName = name ?: "${container::class.qualifiedName}_${container.hashCode()}_${System.currentTimeMillis()}"
        container.containerView.setTag(R.id.tag_container_name, uniqueName)

        val attachListener = ContainerAttachListener(container, this, uniqueName)
        container.containerView.addOnAttachStateChangeListener(attachListener)
        container.childrenVisibilityChangedNotifier = ActivateExposureAction(this, container, uniqueName)

        // A container that is already on screen is checked now, because its attach callback fires
        // only on a later attach.
        if (container.containerView.isAttachedToWindow) {
            checkViewInContainer(container.containerView, uniqueName)
        }
        val holder = ActiveViewHolder(
            uniqueName,
            container.containerView,
            RemoveAttachListenerAction(container, attachListener)
        )
        containers[uniqueName] = holder
    }

    /**
     * Returns NoNeed when nothing is marked under the name. Otherwise it starts timers for records
     * at or above visibleRatio, ends the others, and reports whether all, none or some passed.
     */
    fun checkViewInContainer(
        container: View,
        name: String
    ): VisibleCheckResult {

        if (disabled){
            return VisibleCheckResult.NoneVisible
        }

        val records = exposureRecords[name]

        if (records.isNullOrEmpty()) {
            return VisibleCheckResult.NoNeed
        }

        val flags = records.values.mapIndexed { _, record ->
            AppLogger.assertTrue(container == record.container, ContainerNotMatchMessage)

            val v = record.view
            // Share of the view's full area that is visible inside the container
            val ratio = run {
                val containerRect = Rect()
                val visible1 = container.getGlobalVisibleRect(containerRect)
                if (!visible1 || containerRect.width() <= 0 || containerRect.height() <= 0) {
                    return@run 0.0
                }

                val viewRect = Rect()
                val visible2 = v.getGlobalVisibleRect(viewRect)
                if (!visible2 || viewRect.width() <= 0 || viewRect.height() <= 0) {
                    return@run 0.0
                }

                // The visible rect only has to be non-empty; the denominator is the view's full
                // measured size, so a clipped view gets a smaller ratio.
                val viewRectArea = viewRect.height() * viewRect.width().toDouble()
                if (viewRectArea < 1.0) {
                    return@run 0.0
                }

                val viewArea = v.height * v.width.toDouble()
                if (viewArea < 1.0) {
                    return@run 0.0
                }

                // The rect is copied first because intersect overwrites its receiver with the
                // overlap.
                val copyRect = Rect(viewRect)
                val childInSelf = copyRect.intersect(containerRect)
                if (!childInSelf) {
                    return@run 0.0
                }

                val intersectArea = copyRect.width() * copyRect.height().toDouble()
                if(intersectArea<1){
                    return@run 0.0
                }
                // Example: a 100x300 view with 100x200 inside the visible container gives
                // 20000/30000 = 0.667, which meets the threshold. With 100x199 inside, 19900/30000
                // = 0.663, and the exposure ends.
                intersectArea / viewArea
            }

            val flag = if (ratio >= visibleRatio) {
                record.beginExposure()
                true
            } else {
                record.endExposure()
                false
            }

            return@mapIndexed flag
        }
        return if (flags.all { it })
            VisibleCheckResult.AllVisible
        else if (flags.none { it })
            VisibleCheckResult.NoneVisible
        else {
            VisibleCheckResult.SomeVisible
        }
    }

    fun deactivate(container: ChildrenVisibilityHost) {
        EasyThread.checkMainThread("should invoke on main thread")

        if (disabled){
            return
        }

        // The name comes from the tag set in activate, and an untagged container is ignored.
        // Exposures are ended, and so reported, before their records are dropped.
        val tag = container.containerView.getTag(R.id.tag_container_name)
        if (tag is String) {
            terminateViewsInContainer(container.containerView, tag)
            exposureRecords.remove(tag)
            containers.remove(tag)?.deActive?.invoke()
        }
    }

    fun stopExposure(
        view: View,
       containerName:String
    ):Boolean {
        EasyThread.checkMainThread("should invoke on main thread")

        if (disabled){
            return false
        }

        // The tag is cleared before the container lookup, so it is gone even when an unknown
        // container makes this return false.
        view.setTag(R.id.tag_exposure_record, null)
        val holder = containers[containerName]
        if (holder == null) {
            AppLogger.error("ExposureTracker", "container not found")
            return false
        }
        val records = exposureRecords[containerName]
        // A view that was never marked removes nothing, and true is still returned.
        val removed = records?.remove(view)
        removed?.endExposure()
        return true
    }

    fun markView(
        view: View,
        container: View,
        eventName: String,
        extraParams: Map<String, String>?
    ):Boolean {
        EasyThread.checkMainThread("should invoke on main thread")

        if (disabled){
            return false
        }

        // The container must already be activated: its tag must hold a name, and that name must
        // map back to this same view.
        val containerName = container.getTag(R.id.tag_container_name)
        if (containerName !is String) {
            AppLogger.error("ExposureTracker", "invalid container, not mark a name")
            return false
        }
        val holder = containers[containerName]
        if (holder?.view != container) {
            AppLogger.error("ExposureTracker", "container marked not match")
            return false
        }
        val record = ExposureRecord(
            this,
            view,
            container,
            eventName,
            extraParams
        )
        val myMap = exposureRecords.getOrPut(containerName) { mutableMapOf() }
        // Re-marking a view first ends and reports its previous record, so one view never runs two
        // timers in one container.
        myMap.remove(view)?.also(ExposureRecord::endExposure)
        myMap[view] = record
        view.setTag(R.id.tag_exposure_record, record)

        checkWhenAttached(view, container, record)
        return true
    }

    /**
     * Works like markView but finds the container by name and uses the holder's view, so it needs
     * no tag check.
     */
    fun markViewByContainerName(
        view: View,
        containerName: String,
        eventName: String,
        extraParams: Map<String, String>?
    ):Boolean{
        EasyThread.checkMainThread("should invoke on main thread")

        if (disabled){
            return false
        }
        val holder = containers[containerName]
        if (holder == null) {
            AppLogger.error("ExposureTracker", "container not found")
            return false
        }
        val record = ExposureRecord(
            this,
            view,
            holder.view,
            eventName,
            extraParams
        )
        val myMap = exposureRecords.getOrPut(containerName) { mutableMapOf() }
        myMap.remove(view)?.also(ExposureRecord::endExposure)
        myMap[view] = record
        view.setTag(R.id.tag_exposure_record, record)

        checkWhenAttached(view, holder.view, record)
        return true
    }

    // Rechecks up to 5 times while none of the marked views is visible yet
    fun scheduleRecheck(
        containerName: String,
        container: View,
        @Suppress("LocalVariableName") retry: Int
    ) {
        if (retry > 5) {
            return
        }
        val result = checkViewInContainer(container, containerName)
        // Only NoneVisible goes on to retry, and that is also what a disabled tracker returns.
        if (result == VisibleCheckResult.NoNeed
            || result == VisibleCheckResult.SomeVisible
            || result == VisibleCheckResult.AllVisible|| retry>5
        ) {
            return
        }
        // Retries every 50 ms while attached. Starting from retry 0 this gives at most six checks
        // spread over about 250 ms.
        if (container.isAttachedToWindow) {
            container.postDelayed(
                { scheduleRecheck(containerName, container, retry + 1) },
                50
            )
        }
    }

    /**
     * Ends each record's exposure but keeps the record, so a later check can start it again.
     * deactivate, by contrast, removes the records.
     */
    fun terminateViewsInContainer(container: View, name: String) {

        if (disabled){
            return
        }

        val map = exposureRecords[name]
        AppLogger.log("IGF-UT", false, TerminateViewMessage(name, map))
        map?.forEach {
            AppLogger.assertTrue(container==it.value.container, TerminateContainerNotMatchMessage)
           it.value.endExposure()
        }
    }
}
