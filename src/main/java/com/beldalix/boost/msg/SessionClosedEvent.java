package com.beldalix.boost.msg;

/* 会话关闭事件 */
public final class SessionClosedEvent extends SessionEvent {
}
