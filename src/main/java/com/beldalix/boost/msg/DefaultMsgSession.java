/*
 * Concrete final session that adds nothing to the base constructor's id and name.
 */
package com.beldalix.boost.msg;

/* 默认会话实现 */
public final class DefaultMsgSession extends MsgSessionBase {
    public DefaultMsgSession(String sessionId, String sessionName) {
        super(sessionId, sessionName);
    }
}
