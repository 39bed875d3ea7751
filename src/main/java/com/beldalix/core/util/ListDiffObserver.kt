/*
 * Reacts to each new observed value in one of two ways, chosen by kind. With kind 0, target is a
 * Ref.ObjectRef that holds the previous list, and comparatorCallback decides whether two items are
 * the same. Callback then gets the new list with its added and removed items.
 */
package com.beldalix.core.util

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.main.msg.MsgModel
import kotlin.jvm.internal.Ref

/**
 * 包装被观察者变化的侦听器，用于在数据变化后对比前后数据变化
 * * kind 为 0 时对比前后列表，其余情况交给 MsgModel 处理
 */
class ListDiffObserver(
    val target: Any?,
    val callback: Function<*>,
    val comparatorCallback: Function<*>,
    val kind: Int,
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val lastList = target as Ref.ObjectRef<List<Any?>?>
                val observer = callback as (List<Any?>, List<Any?>, List<Any?>) -> Unit
                val sameComparator = comparatorCallback as (Any?, Any?) -> Boolean
                val now = value as List<Any?>
                val last = lastList.element
                // On the first emission the stored list is null, so both added and removed are
                // empty rather than the whole list counting as added.
                val (added, removed) = if (last != null) {
                    // 新列表中在旧列表里找不到的项
                    val added = now.filter { item -> last.none { sameComparator(item, it) } }
                    // 旧列表中在新列表里找不到的项
                    val removed = last.filter { item -> now.none { sameComparator(item, it) } }
                    added to removed
                } else {
                    emptyList<Any?>() to emptyList<Any?>()
                }
                // For example, last [a, b] and now [b, c] give added [c] and removed [a].
                observer(now, added, removed)
                // The list is stored only after the callback runs, so every diff is made against
                // the emission just before it.
                lastList.element = now
            }

            else -> MsgModel.onAiSessionsUpdated(
                target as MsgModel,
                callback as Function1<*, *>,
                comparatorCallback as Function0<*>,
                value as List<*>
            )
        }
    }
}
