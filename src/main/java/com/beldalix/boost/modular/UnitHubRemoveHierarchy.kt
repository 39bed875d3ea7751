/*
 * Returns a main-thread-only callback that unlinks a subordinate node from its superior and drops
 * it from the hub's anchors, and removes the superior's owner once no children remain.
 */
package com.beldalix.boost.modular

import com.beldalix.core.util.EasyThread

/**
 * 内部类 function
 *
 * 方法 : [UnitHub.addHierarchy]
 */
private fun UnitHubRemoveHierarchy(
    superiorHierarchical: ScopeNode,
    subordinateHierarchical: ScopeNode,
    hub: UnitHub,
    subordinate: Any,
): () -> Unit = {
    EasyThread.assertMainThread("must invoke on main thread!")
    superiorHierarchical.children -= subordinateHierarchical // 父级移除子级节点
    subordinateHierarchical.parent = null // 子级节点移除父级引用
    hub.anchors -= subordinate // 锚点移除子级节点
    if (superiorHierarchical.children.isEmpty()) // 父级是否为空，如果没有子树，则销毁父级节点
        superiorHierarchical.owner.get()?.also { // 获取原始的强引用
            // Skipped when owner.get() returns null.
            hub.anchors -= it
        }
}
