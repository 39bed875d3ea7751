package com.beldalix.boost.msg;

/* 群会话事件 */
public final class GroupSessionEvent extends GroupEventBase {
}
