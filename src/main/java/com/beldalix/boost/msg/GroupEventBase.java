package com.beldalix.boost.msg;

/* 群会话事件基类 */
public abstract class GroupEventBase {
}
