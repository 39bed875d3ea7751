package com.beldalix.boost.msg;

/* 会话开启事件 */
public final class SessionOpenedEvent extends SessionEvent {
}
