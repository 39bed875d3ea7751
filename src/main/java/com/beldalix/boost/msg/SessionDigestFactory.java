/*
 * Creates a new SessionDigestDO on each call and sets only its session id and session type from
 * the arguments.
 */
package com.beldalix.boost.msg;

/* 会话摘要工厂，按会话类型和会话 id 构造会话摘要 */
public final class SessionDigestFactory {
    public static SessionDigestDO createDigest(int sessionType, long sessionId) {
        SessionDigestDO sessionDigestDO = new SessionDigestDO();
        sessionDigestDO.setSessionId(sessionId);
        sessionDigestDO.setSessionType(sessionType);
        return sessionDigestDO;
    }
}
