/*
 * Keeps a tree of MsgSessionBase nodes indexed by sessionId in nodesById. Each node's sessionName
 * holds its parent's id, and its memberIds holds its child nodes. The insert, batch, replace and
 * remove methods edit the parent's child list, then walk the affected subtree with dfs to add or
 * drop index entries. For added nodes, that walk also stores a context under
 * "_prop_node_tree_ctx_" in messageCache. The parent's callback then receives a GroupChangeEvent.
 * Callers supply the builder, which gets the existing node or null and returns the node to use.
 */
package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger
import java.util.LinkedList
import java.util.Queue

/**
 * nodesById is changed by every edit method and is also the only place findParent looks, so a node
 * whose sessionName is missing from the map has no parent.
 */
class MsgTree(
    val nodesById: MutableMap<String, MsgSessionBase>,
    val rootNode: MsgSessionBase
) {

    // ---------------------------------------------------------------------
    // 一、Helper：聚合节点构建器（已有节点则沿用，否则新建 MsgAggregation）
    // ---------------------------------------------------------------------
    private val AggregationNodeBuilder: suspend (String, MsgSessionBase?) -> MsgSessionBase =
        { id, old -> old ?: MsgAggregation(id) }

    /**
     * Behaves exactly like AggregationNodeBuilder: an existing node is returned unchanged, so a
     * new aggregation is only made for unknown ids.
     */
    private val AggregationNodeBuilder2: suspend (String, MsgSessionBase?) -> MsgSessionBase =
        { id, old -> old ?: MsgAggregation(id) }

    // 节点的树上下文：bubbleEvent 把事件交给父节点的回调，propagateEvent 把事件交给各直接子节点的回调
    private fun genTreeCtx(node: MsgSessionBase) = object {
        // The parent is looked up each time an event is bubbled, not when the context is built, so
        // it follows later changes to sessionName.
        val bubbleEvent: (GroupEventBase) -> Unit = {
            val parent = findParent(node)
            parent?.callback?.invoke(it)
        }

        // Only direct children get the event, and memberIds is read at call time; nothing recurses
        // further down.
        val propagateEvent: (GroupEventBase) -> Unit = {
            for (child in node.memberIds) {
                child.callback?.invoke(it)
            }
        }
    }

    suspend fun batchInsertOrUpdate(
        parentId: String,
        ids: List<String>,
        append: Boolean,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase
    ): List<MsgSessionBase>? {
        // An unknown parent returns null before the builder runs for any id.
        val parent = nodesById[parentId] ?: return null

        val addList = mutableListOf<MsgSessionBase>()
        val delList = mutableListOf<MsgSessionBase>()
        val insertOrUpdateList = ArrayList<MsgSessionBase>()

        // 逐个处理 ids
        for (childId in ids) {
            val existing = nodesById[childId]
            if (existing != null) {
                // 验证父级是否匹配
                if (existing.sessionName != parentId) {
                    DebugLogger.error(
                        "MsgTree.batchInsertOrUpdate", "node exists, but parentId not match"
                    )
                    // 注意：不中止整个 batch，继续处理其他 id
                } else {
                    // 通过 builder 更新已有节点
                    buildOrUpdate.invoke(childId, existing)
                }
                // The existing node is listed even when its parent id differs, and the builder's
                // return value is ignored, so the list holds the object already in the index.
                insertOrUpdateList.add(existing)
            } else {
                // oldNode 为 null 时由 buildOrUpdate 新建节点
                val newNode = buildOrUpdate.invoke(childId, null)
                // 设置父级关系并加入父 children 列表 & 全局索引
                newNode.sessionName = parentId
                parent.memberIds.add(newNode)
                // Walks the whole subtree the builder returned; putIfAbsent keeps any node already
                // indexed under the same sessionId.
                dfs(newNode) { node ->
                    val ctx = genTreeCtx(node)
                    node.messageCache["_prop_node_tree_ctx_"] = ctx
                    nodesById.putIfAbsent(node.sessionId, node)
                    true
                }

                addList.add(newNode)
                insertOrUpdateList.add(newNode)
            }
        }

        // 非追加模式下，父节点下不在 ids 对应节点中的旧子节点记入 delList
        if (!append) {
            // For example, with children A, B, C and ids [A, D], D is added while B and C go into
            // delList; they are only reported in the event and stay in memberIds and nodesById.
            val iterIds = ArrayList(parent.memberIds)
            for (oldChild in iterIds) {
                if (!insertOrUpdateList.contains(oldChild)) {
                    delList.add(oldChild)
                }
            }
        }

        // 如果有改动，触发父节点回调
        if (addList.isNotEmpty() || delList.isNotEmpty()) {
            DebugLogger.log("MsgTree.batchInsertOrUpdate", false) {
                "Invoking eventHandler on parent: $parent, AddList: $addList, delList: $delList"
            }
            parent.callback?.invoke(
                GroupChangeEvent(addList, delList)
            )
        }

        // Order follows ids, including existing nodes whose parent id did not match.
        return insertOrUpdateList
    }

    // ---------------------------------------------------------------------
    // 1. insertOrUpdate： 单个元素插入或更新
    // 2. batchInsertOrUpdate： 批量插入或更新
    // 3. replace： 替换一个元素为另一个元素
    // 4. removeNode： 删除一个元素
    // ---------------------------------------------------------------------

    suspend fun insertOrUpdate(
        parentId: String,
        id: String,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase
    ): MsgSessionBase? {
        val parent = nodesById[parentId]
        if (parent == null) {
            DebugLogger.error(
                "MsgTree.insertOrUpdate", "parent not exists"
            )
            return null
        }

        // Unlike the batch version, a parent mismatch returns null here and the builder is not
        // called.
        val oldValue = nodesById[id]
        if (oldValue != null) {
            if (oldValue.sessionName != parentId) {
                DebugLogger.error(
                    "MsgTree.insertOrUpdate", "node exists, but parentId not match"
                )
                return null
            }
            // 仅通过 builder 更新已有节点
            return buildOrUpdate.invoke(id, oldValue)
        } else {
            // oldNode 为 null 时由 buildOrUpdate 新建节点
            val newValue = buildOrUpdate.invoke(id, null)
            // 设置父级关系并加入父 children 列表 & 全局索引
            newValue.sessionName = parentId
            parent.memberIds.add(newValue)
            dfs(newValue) { node ->
                val ctx = genTreeCtx(node)
                node.messageCache["_prop_node_tree_ctx_"] = ctx
                nodesById.putIfAbsent(node.sessionId, node)
                true
            }
            // A new node produces an add-only event; an update produces no event at all.
            parent.callback?.invoke(
                GroupChangeEvent(
                    addList = listOf(newValue)
                )
            )
            return newValue
        }
    }

    suspend fun removeNode(id: String): MsgSessionBase? {
        // The index entry goes first; the parent is still found because the removed node's
        // sessionName still names it.
        val removed = nodesById.remove(id)
        removed?.let { old ->
            val parent = findParent(old)!!
            parent.memberIds.remove(old)
            // The two-argument remove drops an entry only while it still maps to this exact
            // object, so another node stored under the same id stays.
            dfs(old) { nodesById.remove(it.sessionId, it); true }
            findParent(old)!!.callback?.invoke(GroupChangeEvent(delList = listOf(old)))
        }
        return removed
    }

    suspend fun replace(
        targetId: String,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase,
        toId: String
    ): MsgSessionBase? {
        val oldValue = nodesById[targetId]
        if (oldValue == null) {
            DebugLogger.error(
                "MsgTree.replace", "target not exists"
            )
            return null
        }
        // The builder receives the new id together with the old node and may return that same
        // object.
        val newValue = buildOrUpdate.invoke(toId, oldValue)
        val parent = findParent(oldValue)!!
        newValue.sessionName = parent.sessionId
        parent.memberIds.apply {
            remove(oldValue)
            add(newValue)
        }
        parent.callback?.invoke(
            GroupChangeEvent(
                addList = listOf(newValue),
                delList = listOf(oldValue)
            )
        )
        // Only targetId's entry is removed. If toId equals targetId, this frees the key so the dfs
        // below stores newValue under it.
        nodesById.remove(targetId)
        dfs(newValue) { node ->
            val ctx = genTreeCtx(node)
            node.messageCache["_prop_node_tree_ctx_"] = ctx
            nodesById.putIfAbsent(node.sessionId, node)
            true
        }
        return newValue
    }

    // 按父节点 id 在全局索引中查找父节点
    fun findParent(node: MsgSessionBase): MsgSessionBase? =
        node.sessionName?.let { nodesById[it] }

    /**
     * DFS（深度优先）遍历，从 node 开始
     *   - visitor 返回 true 继续遍历其子节点
     */
    suspend fun dfs(node: MsgSessionBase, visitor: suspend (MsgSessionBase) -> Boolean) {
        // Visits in preorder; recursion depth equals the subtree's depth.
        if (visitor(node)) {
            for (child in node.memberIds) {
                dfs(child, visitor)
            }
        }
    }

    /**
     * BFS（广度优先）遍历
     * visitor: suspend fun(MsgSessionBase): Boolean
     *   - 返回 true 继续遍历其子节点
     *   - 返回 false 停止进入该节点的子节点
     */
    suspend fun bfs(visitor: suspend (MsgSessionBase) -> Boolean) {
        val queue: Queue<MsgSessionBase> = LinkedList()
        queue.add(rootNode)
        while (queue.isNotEmpty()) {
            // poll cannot return null here because the loop checks that the queue is not empty.
            val node = queue.poll()!!
            if (visitor(node)) {
                // Level order from rootNode; only nodes reachable through memberIds are visited,
                // not every entry in nodesById.
                queue.addAll(node.memberIds)
            }
        }
    }
}
