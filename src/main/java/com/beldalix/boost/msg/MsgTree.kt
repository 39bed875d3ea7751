/*
 * Keeps a tree of message-session nodes indexed by id, with one synthetic root holding two fixed
 * list roots (digest and notification) that sessions hang under. Links are by id: a node's
 * sessionName holds its parent's sessionId, and findParent resolves it through nodesById, so a
 * parent must stay indexed for its children to reach it. The mutators switch to Dispatchers.Main,
 * so memberIds and nodesById change together on one thread. Inserts, batches, replace and
 * removeNode report added and removed children to the parent's callback as a GroupChangeEvent.
 * Callers' builder lambdas create or update node contents; the tree only wires nodes in.
 */
package com.beldalix.boost.msg

import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedList
import java.util.Queue

class MsgTree(
    private val scope: ContextScope
) {
    /**
     * Fixed ids of the two list roots, so callers can address them without holding the nodes.
     */
    companion object {
        const val DIGEST_LIST_ROOT_NODE_ID = "DIGEST_LIST_ROOT_NODE_ID"
        const val NOTIFICATION_LIST_ROOT_NODE_ID = "NOTIFICATION_LIST_ROOT_NODE_ID"
    }

    /**
     * Global index of every node in the tree, keyed by sessionId, including the synthetic root.
     */
    val nodesById = LinkedHashMap<String, MsgSessionBase>()

    /**
     * Top of the tree; it has no parent (sessionName null), so findParent on it returns null.
     */
    val rootNode: DefaultMsgSession

    init {
        // Time plus identity hash gives each tree its own root id, which cannot collide with the
        // two fixed list-root ids.
        val rootId = "${System.currentTimeMillis()}-${hashCode()}"
        rootNode = DefaultMsgSession(rootId, null)
        nodesById[rootId] = rootNode
        // The two list roots stand from the start, so the screens can observe them before the first fetch.
        listOf(DIGEST_LIST_ROOT_NODE_ID, NOTIFICATION_LIST_ROOT_NODE_ID).forEach { id ->
            val node = MsgAggregation(id)
            // Points each list root at the synthetic root, which is how findParent and bubbleEvent
            // reach it.
            node.sessionName = rootId
            rootNode.memberIds.add(node)
            nodesById[id] = node
        }
    }

    // 节点的树上下文：bubbleEvent 把事件交给父节点的回调，propagateEvent 把事件交给各直接子节点的回调
    private fun genTreeCtx(node: MsgSessionBase) = object {
        // Resolves the parent when the event fires, not when the context is built, so it follows
        // later moves of the node.
        val bubbleEvent: (GroupEventBase) -> Unit = {
            val parent = findParent(node)
            parent?.callback?.invoke(it)
        }

        // Reaches only direct children; grandchildren are not visited.
        val propagateEvent: (GroupEventBase) -> Unit = {
            for (child in node.memberIds) {
                child.callback?.invoke(it)
            }
        }
    }

    /** Hands the event to the node's parent (a cell to its session, a session to its list). */
    fun bubbleEvent(node: MsgSessionBase, event: GroupEventBase) {
        findParent(node)?.callback?.invoke(event)
    }

    /** The conversation list (C2C and Agent sessions). */
    fun root(): MsgAggregation = getDigestListRoot()

    /**
     * Throws if the digest root were ever dropped from the index; removeLeaves keeps it for this
     * reason.
     */
    fun getDigestListRoot(): MsgAggregation {
        return getNodeById(DIGEST_LIST_ROOT_NODE_ID)!! as MsgAggregation
    }

    fun getNotificationListRoot(): MsgAggregation {
        return getNodeById(NOTIFICATION_LIST_ROOT_NODE_ID)!! as MsgAggregation
    }

    /**
     * Both roots already exist from init, so the builder returns the old node and nothing is added
     * or announced.
     */
    suspend fun initAggregationNodeIfNecessary() {
        insertOrUpdate(DIGEST_LIST_ROOT_NODE_ID, rootNode.sessionId) { id, old -> old ?: MsgAggregation(id) }
        insertOrUpdate(NOTIFICATION_LIST_ROOT_NODE_ID, rootNode.sessionId) { id, old -> old ?: MsgAggregation(id) }
    }

    fun getNodeById(id: String): MsgSessionBase? {
        return nodesById[id]
    }

    operator fun get(id: String): MsgSessionBase? = nodesById[id]

    /**
     * Example: parent P holds [a,b]; ids [b,c], append=false: b is updated, c built and added,
     * delList=[a], the event carries add [c] and del [a], and [b,c] is returned.
     */
    suspend fun batchInsertOrUpdate(
        parentId: String,
        ids: List<String>,
        append: Boolean,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase
    ): List<MsgSessionBase>? = withContext(Dispatchers.Main) {
        // Returns null without calling the builder when the parent id is unknown.
        val parent = nodesById[parentId] ?: return@withContext null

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
                // An existing node whose parent does not match is still put in the result and
                // counts as kept for delList, even though the builder was not called for it.
                insertOrUpdateList.add(existing)
            } else {
                // oldNode 为 null 时由 buildOrUpdate 新建节点
                val newNode = buildOrUpdate.invoke(childId, null)
                // 设置父级关系并加入父 children 列表 & 全局索引
                newNode.sessionName = parentId
                parent.memberIds.add(newNode)
                index(newNode)

                addList.add(newNode)
                insertOrUpdateList.add(newNode)
            }
        }

        // 非追加模式下，父节点下不在 ids 对应节点中的旧子节点记入 delList
        if (!append) {
            // Copies memberIds before scanning; the stale children only go into delList for the
            // event and are left in memberIds and nodesById here.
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
            // Fires once per batch, and only when something was added or marked stale; pure
            // updates stay silent.
            parent.callback?.invoke(
                GroupChangeEvent(addList, delList)
            )
        }

        insertOrUpdateList
    }

    // ---------------------------------------------------------------------
    // 1. insertOrUpdate： 单个元素插入或更新
    // 2. batchInsertOrUpdate： 批量插入或更新
    // 3. replace： 替换一个元素为另一个元素
    // 4. removeNode： 删除一个元素
    // ---------------------------------------------------------------------

    // 在主线程上插入或更新节点，并等待结果
    suspend fun insertOrUpdate(
        id: String,
        parentId: String,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase
    ): MsgSessionBase? = withContext(Dispatchers.Main) {
        // Unlike batchInsertOrUpdate, a missing parent is logged as an error.
        val parent = nodesById[parentId]
        if (parent == null) {
            DebugLogger.error(
                "MsgTree.insertOrUpdate", "parent not exists"
            )
            return@withContext null
        }

        val oldValue = nodesById[id]
        // A node already under another parent is left untouched and the call returns null.
        if (oldValue != null) {
            if (oldValue.sessionName != parentId) {
                DebugLogger.error(
                    "MsgTree.insertOrUpdate", "node exists, but parentId not match"
                )
                return@withContext null
            }
            // 仅通过 builder 更新已有节点
            buildOrUpdate.invoke(id, oldValue)
        } else {
            // oldNode 为 null 时由 buildOrUpdate 新建节点
            val newValue = buildOrUpdate.invoke(id, null)
            // 设置父级关系并加入父 children 列表 & 全局索引
            newValue.sessionName = parentId
            // Appends to the end of the parent's children; the order of memberIds is insertion
            // order.
            parent.memberIds.add(newValue)
            index(newValue)
            // Only a new node is announced; an update returns the builder's result with no event
            // and without re-indexing it.
            parent.callback?.invoke(
                GroupChangeEvent(
                    addList = listOf(newValue)
                )
            )
            newValue
        }
    }

    /**
     * Detaches the node and drops its whole subtree from nodesById; the parent must still be
     * indexed, or the non-null assertion throws.
     */
    suspend fun removeNode(id: String): MsgSessionBase? = withContext(Dispatchers.Main) {
        val removed = nodesById.remove(id)
        removed?.let { old ->
            val parent = findParent(old)!!
            parent.memberIds.remove(old)
            // Removal by value only removes entries that still map to that exact node, so an id
            // reused by another node is kept.
            dfs(old) { nodesById.remove(it.sessionId, it); true }
            findParent(old)!!.callback?.invoke(GroupChangeEvent(delList = listOf(old)))
        }
        removed
    }

    suspend fun replace(
        targetId: String,
        buildOrUpdate: suspend (String, MsgSessionBase?) -> MsgSessionBase,
        toId: String
    ): MsgSessionBase? = withContext(Dispatchers.Main) {
        val oldValue = nodesById[targetId]
        if (oldValue == null) {
            DebugLogger.error(
                "MsgTree.replace", "target not exists"
            )
            return@withContext null
        }
        // The builder receives the new id and the old node, so it can carry state from the old
        // node into the new one.
        val newValue = buildOrUpdate.invoke(toId, oldValue)
        val parent = findParent(oldValue)!!
        // The new node takes the old node's parent, whatever its own sessionName was.
        newValue.sessionName = parent.sessionId
        parent.memberIds.apply {
            remove(oldValue)
            add(newValue)
        }
        // The event is fired before the index is updated, so a handler looking up either id during
        // the callback still sees the old node.
        parent.callback?.invoke(
            GroupChangeEvent(
                addList = listOf(newValue),
                delList = listOf(oldValue)
            )
        )
        // If toId equals targetId, this removal lets index put the new node under the same key.
        nodesById.remove(targetId)
        index(newValue)
        newValue
    }

    /**
     * Indexes the node and its whole subtree, attaching a tree context to each so it can bubble
     * events to its parent and propagate them to its children.
     */
    private suspend fun index(node: MsgSessionBase) = dfs(node) {
        it.messageCache["_prop_node_tree_ctx_"] = genTreeCtx(it)
        // putIfAbsent keeps any node already indexed under the same id, so a duplicate id is not
        // overwritten.
        nodesById.putIfAbsent(it.sessionId, it)
        true
    }

    // 按父节点 id 在全局索引中查找父节点
    fun findParent(node: MsgSessionBase): MsgSessionBase? =
        node.sessionName?.let { nodesById[it] }

    /**
     * DFS（深度优先）遍历，从 node 开始
     *   - visitor 返回 true 继续遍历其子节点
     */
    suspend fun dfs(node: MsgSessionBase, visitor: suspend (MsgSessionBase) -> Boolean) {
        if (visitor(node)) {
            // Snapshot of the children so the visitor may change memberIds while the walk goes on.
            for (child in node.memberIds.toList()) {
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
            // Always starts from the synthetic root, so the walk covers the whole tree, not a
            // subtree.
            val node = queue.poll()!!
            if (visitor(node)) {
                queue.addAll(node.memberIds)
            }
        }
    }

    /**
     * Post-order: children are handled before their parent; no GroupChangeEvent is fired. Example:
     * root, digest, session A, cell x removes x, then A, and keeps the digest root.
     */
    suspend fun removeLeaves(node: MsgSessionBase): Unit = withContext(Dispatchers.Main) {
        val children = node.memberIds.toList()
        if (children.isNotEmpty()) {
            children.forEach { removeLeaves(it) }
        }
        node.onStart()
        // The synthetic root and both list roots stay in the tree and index, so the getters keep
        // working after a clear.
        if (node != rootNode && node != getNotificationListRoot() && node != getDigestListRoot()) {
            // 通知节点和摘要消息节点不能被删除
            val parent = findParent(node)
            parent?.memberIds?.remove(node)
            nodesById.remove(node.sessionId)
        }
    }
}
