package com.beldalix.boost.msg

internal fun sessionDigestUpdate(
    update: SessionDigestDO,
    pushSessionId: Long,
    pushSessionType: Int,
    key: String,
    base: MsgSessionBase?
): MsgSessionBase {
    // Reuses base only if it is a MessageSession; otherwise a new session is created.
    val msgSession: MessageSession = base as? MessageSession ?: MessageSession(key, null)
    msgSession.unread.setValue(
        if (update.sessionId != null) {
            SessionDO(update)
        } else {
            SessionDO(pushSessionId, pushSessionType)
        }
    )
    return msgSession
}
