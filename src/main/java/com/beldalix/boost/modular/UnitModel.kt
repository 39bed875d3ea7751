/*
 * Lets a model join a UnitHub, optionally beneath a superior model, and hands back one closure
 * that undoes the join. attach runs the beforeAttach hook, records the hub in attachedHub, links
 * this model under the superior through ScopeNode entries in hub.anchors, registers it with
 * hub.provide, then runs afterAttached. The returned closure unwinds those steps in reverse.
 * Lookups, events and observers all go through the hub held in attachedHub, so before attach they
 * return null, do nothing or throw.
 */
package com.beldalix.boost.modular

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.launch

open class UnitModel : BaseModel() {

    @JvmField
    val resumedState = MutableLiveData<Boolean>()

    @JvmField
    val attachedHub = MutableLiveData<UnitHub?>()

    /**
     * Null until attach sets attachedHub, and null again once the detach closure has run.
     */
    val hub: UnitHub?
        get() = attachedHub.value

    val component
        get() = hub?.findSuperior(this, UnitViewModel::class.java, true)

    /**
     * Runs before the hub is recorded. The closure it returns runs last when detaching, and also
     * when attach fails on a cycle.
     */
    open fun beforeAttach(
        ctx: Context, owner: LifecycleOwner, hub: UnitHub, superior: UnitModel?
    ): () -> Unit = {}

    /**
     * Runs after hub registration. The closure it returns runs first when detaching.
     */
    open fun afterAttached(
        ctx: Context, owner: LifecycleOwner, hub: UnitHub, superior: UnitModel?
    ): () -> Unit = {}

    /**
     * Returns null and changes nothing when this model already has a hub. Otherwise it returns the
     * closure that detaches it.
     */
    fun attach(
        ctx: Context, owner: LifecycleOwner, hub: UnitHub, superior: UnitModel?
    ): (() -> Unit)? {
        EasyThread.assertMainThread("must invoke on main thread!")
        if (attachedHub.value != null) {
            return null
        }
        val beforeAttachedDone = beforeAttach(ctx, owner, hub, superior)
        attachedHub.value = hub
        EasyThread.assertMainThread("must invoke on main thread!")
        val elevateHub: (() -> Unit)? = if (superior != null) {
            EasyThread.assertMainThread("must invoke on main thread!")
            val anchors = hub.anchors
            // getOrPut reuses the nodes already in the hub, so a superior keeps its existing place
            // in the tree.
            val parent = anchors.getOrPut(superior) { ScopeNode(superior) }
            val child = anchors.getOrPut(this) { ScopeNode(this) }
            parent.children.add(child)
            child.parent = parent
            // walk up from the superior; meeting this model again means a cycle
            var node: ScopeNode? = parent
            // Example: B is already under A, and A is now attached under B. The walk starts at B's
            // node and steps to A via B.parent, which is the child node, so a cycle is reported.
            while (node != null && node != child) {
                node = node.parent
            }
            // Rolls back the link, the hub field and the beforeAttach cleanup before throwing, so
            // the model is left unattached.
            if (node == child) {
                parent.children.remove(child)
                child.parent = null
                attachedHub.value = null
                beforeAttachedDone()
                throw Exception("cycle hierarchical relationship found")
            }
            // Also drops this model's anchor entry, so the next attach creates a fresh node.
            val removeHierarchy: () -> Unit = {
                parent.children.remove(child)
                child.parent = null
                hub.anchors.remove(this)
            }
            removeHierarchy
        } else null
        val disposeHub = hub.provide(this)
        val attachedDone: () -> Unit = {
            disposeHub()
            elevateHub?.invoke()
        }
        val afterAttachedDone = afterAttached(ctx, owner, hub, superior)
        // Order: afterAttached cleanup, hub registration disposal, hierarchy unlink, attachedHub
        // reset, then beforeAttach cleanup.
        return {
            afterAttachedDone()
            attachedDone()
            attachedHub.value = null
            beforeAttachedDone()
        }
    }

    fun attachAsSubordinate(ctx: Context, owner: LifecycleOwner, superior: UnitModel) {
        // The superior must already be attached, or this throws.
        val hub = superior.hub ?: throw Exception("superior:$superior not attached yet!")
        attach(ctx, owner, hub, superior)
    }

    fun attachAsSubordinateIfAbsent(ctx: Context, owner: LifecycleOwner, superior: UnitModel): (() -> Unit)? {
        val hub = superior.hub ?: throw Exception("superior:$superior not attached yet!")
        // Matches a node only if it belongs to this model and its parent node belongs to this
        // superior, both compared by identity.
        val exist: (ScopeNode) -> Boolean = { node ->
            node.owner.get() === this && node.parent?.owner?.get() === superior
        }
        // Attaches and returns the detach closure only when no such node exists. Otherwise it
        // returns null.
        hub.anchors.values.find { exist(it) } ?: return attach(ctx, owner, hub, superior)
        return null
    }

    fun sendEvent(event: Any) {
        // The hub is read inside the coroutine, so the event is dropped if no hub is attached by
        // then.
        scope.launch {
            hub?.fire(event)
        }
    }

    fun addHubObserver(observer: (Any?) -> Unit) {
        val hub = attachedHub.value ?: throw Exception("model not attached yet!")
        hub.observeEvent(observer)
    }

    companion object {
        @JvmStatic
        fun <T> findInHub(model: UnitModel, clz: Class<T>): T? {
            @Suppress("UNCHECKED_CAST")
            return model.hub?.findSuperior(model, clz, true) as T?
        }

        @JvmStatic
        fun <T> findScenes(model: UnitModel, clz: Class<T>): List<T>? {
            @Suppress("UNCHECKED_CAST")
            return model.hub?.collect(model, clz, true) as List<T>?
        }
    }
}
