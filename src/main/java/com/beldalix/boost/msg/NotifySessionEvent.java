package com.beldalix.boost.msg;

/* 通知会话事件 */
public final class NotifySessionEvent extends GroupEventBase {
}
