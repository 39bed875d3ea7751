/*
 * Clears a session's presence flag, so markRefreshing can mark it again.
 */
package com.beldalix.boost.msg

suspend fun resetPresence(node: MessageSession) {
  node.presence.value = false
}
