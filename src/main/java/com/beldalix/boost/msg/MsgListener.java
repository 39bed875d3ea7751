package com.beldalix.boost.msg;

/* 消息监听器标记接口 */
public interface MsgListener {
    /** The session the screen shows, if any: no in-app banner is shown for its messages. */
    default MessageSession getSessionInfo() {
        return null;
    }
}
