/*
 * Immutable pairing of one message source with one session, both fixed when the object is
 * constructed.
 */
package com.beldalix.boost.msg;

/* 消息来源与会话的配对 */
public final class MsgSessionPair {
    public final MsgSource msgSource;
    public final MsgSessionBase session;

    public MsgSessionPair(MsgSource msgSource, MsgSessionBase session) {
        this.msgSource = msgSource;
        this.session = session;
    }
}
