package com.beldalix.boost.msg;

/* 会话事件基类 */
public abstract class SessionEvent {
}
