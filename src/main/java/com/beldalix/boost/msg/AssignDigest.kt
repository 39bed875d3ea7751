/*
 * Stores a digest as the session's unread value and logs the assignment through a label object. If
 * no session is given, it creates a new MessageSession. A session that is given must be a
 * MessageSession, or the cast fails.
 */
package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger

suspend fun assignDigest(
  sessionId: String,
  session: MsgSessionBase?,
  digestDO: SessionDigestDO,
): MessageSession {
  val node = (session ?: MessageSession(sessionId, null)) as MessageSession

  node.unread.value = SessionDO(digestDO)
  DebugLogger.log("ChatModel.refreshSession", false, AssignDigestLabel(digestDO))
  return node
}
