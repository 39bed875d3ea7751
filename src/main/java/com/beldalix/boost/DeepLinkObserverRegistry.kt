/*
 * Keeps a set of intent observers for each Activity in a weakly keyed map. The first successful
 * observe call installs ActivityCleanupCallback, which removes a destroyed Activity's set. Each
 * caller gets back a function that removes only its own observer.
 */
package com.beldalix.boost

import android.app.Activity
import app.context.AppHelper
import java.util.LinkedHashSet
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

object DeepLinkObserverRegistry {
    /** 确保清理回调只注册一次 */
    val lifecycleRegistered = AtomicBoolean(false)

    /** 弱引用 Activity → 观察者集合，Activity 销毁后移除 */
    val observersByActivity = WeakHashMap<Activity, MutableSet<(intent: Any?) -> Unit>>()

    /** 为 Activity 注册观察者，返回取消注册的函数；Activity 已销毁或正在结束时不注册 */
    fun observe(activity: Activity, observer: (intent: Any?) -> Unit): () -> Unit {
        if (!activity.isDestroyed && !activity.isFinishing) {
            if (lifecycleRegistered.compareAndSet(false, true)) {
                AppHelper.registerLifecycleCallbacks(activity.application, ActivityCleanupCallback())
            }
            val observers = synchronized(this) {
                observersByActivity.getOrPut(activity) { LinkedHashSet() }
            }
            observers.add(observer)
            // The closure holds the set itself, not the map entry, so it still removes from that
            // set after the entry has been dropped.
            return { observers.remove(observer) }
        }
        return {}
    }
}
