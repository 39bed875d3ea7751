package com.beldalix.boost.msg

import kotlinx.coroutines.async
import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers

internal class MsgTree(
    private val scope: ContextScope
) {
    companion object {
        const val DIGEST_LIST_ROOT_NODE_ID = "DIGEST_LIST_ROOT_NODE_ID"
        const val NOTIFICATION_LIST_ROOT_NODE_ID = "NOTIFICATION_LIST_ROOT_NODE_ID"
    }

    val nodesById = LinkedHashMap<String, MsgSessionBase>()

    val rootNode: DefaultMsgSession

    init {
        val rootId = "${System.currentTimeMillis()}-${hashCode()}"
        rootNode = DefaultMsgSession(rootId, null)
        nodesById[rootId] = rootNode
    }

    /**
     * A false result from function skips that node's members; nodes are visited before their
     * members.
     */
    suspend fun dfs(node: MsgSessionBase, function: suspend (MsgSessionBase) -> Boolean) {
        if (!function(node)) return
        val childList = node.memberIds
        childList.forEach { dfs(it, function) }
    }

    fun getDigestListRoot(): MsgAggregation {
        // Throws unless initAggregationNodeIfNecessary has already inserted this node.
        return getNodeById(DIGEST_LIST_ROOT_NODE_ID)!! as MsgAggregation
    }

    fun getNotificationListRoot(): MsgAggregation {
        return getNodeById(NOTIFICATION_LIST_ROOT_NODE_ID)!! as MsgAggregation
    }

    fun findParent(node: MsgSessionBase): MsgSessionBase? {
        return nodesById[node.sessionName]
    }

    suspend fun initAggregationNodeIfNecessary() {
        // Repeat calls keep the existing nodes, since insertOrUpdate only builds an id that is
        // missing.
        insertOrUpdate(DIGEST_LIST_ROOT_NODE_ID, rootNode.sessionId) { parentId, id -> MsgAggregation(id, parentId) }
        insertOrUpdate(NOTIFICATION_LIST_ROOT_NODE_ID, rootNode.sessionId) { parentId, id -> MsgAggregation(id, parentId) }
    }

    // 在主线程上插入或更新节点，并等待结果
    suspend fun insertOrUpdate(id: String, parentId: String, block: suspend (parentId: String, id: String) -> MsgSessionBase) =
        scope.async(Dispatchers.Main) {
            // An existing id keeps its node and block is not called; it runs on Main so map writes
            // stay on one thread.
            nodesById.getOrPut(id) { block(parentId, id) }
        }
            .await()

    fun getNodeById(id: String): MsgSessionBase? {
        return nodesById[id]
    }

    suspend fun removeLeaves(node: MsgSessionBase) {
        // Copied because the recursive calls remove children from this list during the loop.
        val children = node.memberIds.toList()
        if (children.isNotEmpty()) {
            children.forEach { removeLeaves(it) }
        }
        node.onStart()
        if (node != getNotificationListRoot() && node != getDigestListRoot()) {
            // 通知节点和摘要消息节点不能被删除
            val parent = findParent(node)
            parent?.memberIds?.remove(node)
            nodesById.remove(node.sessionId)
        }
    }
}
